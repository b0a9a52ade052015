/*
 * Wraps its text into rows itself, draws those rows glyph by glyph with justified spacing, and can
 * show only the first maxLinesOnShrink rows with a trailing ellipsis, switching on click. setText
 * and toggle set needsLayout and pass the text to the platform, whose text change requests a
 * layout. onLayout splits the text into paragraphs, fills lineTexts and paragraphEndLines through
 * wrapText, takes row height from a throwaway TextView, and changes the bottom padding so the view
 * is as tall as the rows drawn. onDraw reads that state without calling the platform's drawing;
 * expanded picks how many rows are drawn and sized.
 */
package com.zendarel.train.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 可展开折叠的文本框
 */

public class ExpandableTextView extends AppCompatTextView {

    /**
     * 省略提示文本
     */
    private String ellipsisHint;

    /**
     * 展开提示文本
     */
    private String toExpandHint;

    /**
     * 折叠提示文本
     */
    private String toShrinkHint;

    /**
     * 展开提示文本与前面文本的间隔
     */
    private String gapToExpandHint = " ";

    /**
     * 折叠提示文本与前面文本的间隔
     */
    private String gapToShrinkHint = "";

    /**
     * 文本缩进时显示的最大行数.
     */
    private int maxLinesOnShrink = 2;

    /**
     * 是否允许经由onClick引起缩进的切换
     */
    private boolean enableToggle = true;

    /**
     * 是否显示展开提示文本
     */
    private boolean toExpandHintShow = true;

    /**
     * 是否显示折叠提示文本
     */
    private boolean toShrinkHintShow = true;

    /**
     * 展开提示文本颜色
     */
    private int toExpandHintColor = -13330213;

    /**
     * 折叠提示文本颜色
     */
    private int toShrinkHintColor = -1618884;

    /**
     * 展开提示文本颜色按下时颜色
     */
    private int toExpandHintColorBgPressed = 1436129689;

    /**
     * 折叠提示文本颜色按下时颜色
     */
    private int toShrinkHintColorBgPressed = 1436129689;

    /**
     * 初始状态：0-折叠；1-展开
     */
    private int initState = 0;

    /**
     * TextView的类型
     */
    private BufferType bufferType = BufferType.NORMAL;

    /**
     * 原始文本
     */
    private String originalText = "";
    /**
     * 控件的宽度
     */
    private int width;

    /**
     * Stays null until setExpandListener is called; every callback site checks for null first.
     */
    private ExpandListener expandListener;
    /**
     * 是否展开的标志
     */
    private boolean expanded;

    /**
     * 文本画笔
     */
    private TextPaint textPaint;

    /**
     * 行高
     */
    private float lineHeight;

    /**
     * 行实际距离
     */
    private float extraLineSpacing = 0;

    /**
     * 每行的文本
     */
    private List<String> lineTexts = new ArrayList<>();

    /**
     * 段落换行标志
     */
    private List<Integer> paragraphEndLines = new ArrayList<>();

    /**
     * 排列方式
     */
    private TextAlign align = TextAlign.ALIGN_LEFT;

    /**
     * 是否要重新排列
     */
    private boolean needsLayout = true;

    /**
     * 行高倍数
     */
    private float lineSpacingMultiplier = 1.0f;

    /**
     * 行间距
     */
    private float lineSpacingExtra = 0.0f;

    /**
     * 文本高度
     */
    private int textHeight = 0;

    /**
     * 文本宽度
     */
    private int textWidth = 0;

    /**
     * 当前文本行数
     */
    private int lineCount = 0;

    /**
     * 底部Padding
     */
    private int bottomPadding = 0;

    /**
     * 忽略下一次的Padding
     */
    private boolean ignoreNextPadding = false;

    /**
     * 文本排列方式:
     * <p>
     * ALIGN_LEFT: 左对齐
     * <p>
     * ALIGN_CENTER: 居中对齐
     * <p>
     * ALIGN_RIGHT: 右对齐
     */
    public enum TextAlign {
        /**
         * Alignment is applied only to rows that end a paragraph; every other row is stretched
         * across the full width in onDraw.
         */
        ALIGN_LEFT,
        ALIGN_CENTER,
        ALIGN_RIGHT
    }

    /**
     * 文本的展开收起监听
     */
    public interface ExpandListener {
        /**
         * 文本展开时调用
         */
        void onExpand(ExpandableTextView view);

        /**
         * 文本收起时调用
         */
        void onShrink(ExpandableTextView view);

        /**
         * 当文本不超过折叠时显示的行数时调用
         */
        void onLinesFit();
    }

    /**
     * readAttributes must run before init, because init derives expanded from initState and fills
     * in hints only where the attributes left them blank.
     */
    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(context, attrs);
        init();
    }

    /**
     * Appends one paragraph's rows to lineTexts, starting each row with step characters taken
     * unmeasured and then adding one character at a time while the row still fits. Example: width
     * 300, "中" 30 wide, step 10, 25 full-width characters: the row starts with 0-9, measuring 0-10
     * gives 330 and closes it, 10-19 is prefilled, 10-20 overflows again, and the 5 characters
     * left are at most step, so they form the third row.
     */
    private void wrapText(Paint paint, String str) {
        // An empty paragraph becomes a single "\n" row and returns before any paragraph end is
        // recorded for it.
        if (str.length() == 0) {
            lineTexts.add("\n");
            return;
        }

        float w = paint.measureText("中");
        // step is how many full-width glyphs fit in width; e.g. 300px with "中" at 30px gives 10,
        // and the first step characters are taken without measuring.
        int step = (int) (width / w);
        int before = 0;
        StringBuilder sb = new StringBuilder(str.substring(before, Math.min(step, str.length())));

        for (int i = step; i < str.length(); i++) {
            // before is the start index of the current row, so this measures the row as it would
            // be with character i added.
            if (paint.measureText(str.substring(before, (i + 1))) > width) {
                //换行
                lineTexts.add(sb.toString());
                sb = new StringBuilder();

                // When at most step characters remain they go on one row without measuring, and
                // the loop ends with sb empty, so the tail is not added twice below.
                if (str.length() - i <= step) {
                    lineTexts.add(str.substring(i));
                    break;
                } else {
                    sb.append(str.substring(i, i + step));
                    before = i;
                    // The loop increment then resumes at i + step, the first character after the
                    // ones just prefilled.
                    i = i + step - 1;
                }
            } else {
                sb.append(str.charAt(i));
            }
        }

        //处理最后剩余的一行文本
        if (sb.length() > 0) {
            lineTexts.add(sb.toString());
        }

        // The index counts rows from all earlier paragraphs too; onDraw uses it to stop stretching
        // that row and to apply alignment.
        paragraphEndLines.add(lineTexts.size() - 1);
    }

    /**
     * Goes straight to the platform so that originalText, bufferType and needsLayout are left as
     * the caller of this method set them.
     */
    private void setTextInternal(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    /**
     * Lays the same text out in a new TextView at pixel size, exact width and unbounded height,
     * and overwrites the lineCount, textWidth and textHeight fields; onLayout compares that line
     * count with its own rows.
     */
    private void measureTextLayout(String text, float textSize, int width) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        lineCount = textView.getLineCount();
        textWidth = textView.getMeasuredWidth();
        textHeight = textView.getMeasuredHeight();
    }

    /**
     * With attrs null every field keeps its default, including zero base bottom padding and the
     * default line spacing.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Sol_ExpandableTextView);
            if (ta != null) {
                int indexCount = ta.getIndexCount();
                // Only attributes actually given are visited, so any attribute left out keeps its
                // field default.
                for (int i = 0; i < indexCount; i++) {
                    int index = ta.getIndex(i);
                    if (index == R.styleable.Sol_ExpandableTextView_sol_etv_MaxLinesOnShrink) {
                        maxLinesOnShrink = ta.getInteger(index, 2);
                    } else if (index == R.styleable.Sol_ExpandableTextView_sol_etv_EllipsisHint) {
                        ellipsisHint = ta.getString(index);
                    } else if (index == R.styleable.Sol_ExpandableTextView_sol_etv_ToExpandHint) {
                        toExpandHint = ta.getString(index);
                    } else if (index == R.styleable.Sol_ExpandableTextView_sol_etv_ToShrinkHint) {
                        toShrinkHint = ta.getString(index);
                    } else if (index == R.styleable.Sol_ExpandableTextView_sol_etv_EnableToggle) {
                        enableToggle = ta.getBoolean(index, true);
                    } else if (index == R.styleable.Sol_ExpandableTextView_sol_etv_ToExpandHintShow) {
                        toExpandHintShow = ta.getBoolean(index, true);
                    } else if (index == R.styleable.Sol_ExpandableTextView_sol_etv_ToShrinkHintShow) {
                        toShrinkHintShow = ta.getBoolean(index, true);
                    } else if (index == R.styleable.Sol_ExpandableTextView_sol_etv_ToExpandHintColor) {
                        toExpandHintColor = ta.getInteger(index, -13330213);
                    } else if (index == R.styleable.Sol_ExpandableTextView_sol_etv_ToShrinkHintColor) {
                        toShrinkHintColor = ta.getInteger(index, -1618884);
                    } else if (index == R.styleable.Sol_ExpandableTextView_sol_etv_ToExpandHintColorBgPressed) {
                        toExpandHintColorBgPressed = ta.getInteger(index, 1436129689);
                    } else if (index == R.styleable.Sol_ExpandableTextView_sol_etv_ToShrinkHintColorBgPressed) {
                        toShrinkHintColorBgPressed = ta.getInteger(index, 1436129689);
                    } else if (index == R.styleable.Sol_ExpandableTextView_sol_etv_InitState) {
                        initState = ta.getInteger(index, 0);
                    } else if (index == R.styleable.Sol_ExpandableTextView_sol_etv_GapToExpandHint) {
                        gapToExpandHint = ta.getString(index);
                        // An empty expand gap falls back to one space, while an empty shrink gap
                        // stays empty.
                        if (TextUtils.isEmpty(gapToExpandHint)) {
                            gapToExpandHint = " ";
                        }
                    } else if (index == R.styleable.Sol_ExpandableTextView_sol_etv_GapToShrinkHint) {
                        gapToShrinkHint = ta.getString(index);
                        if (TextUtils.isEmpty(gapToShrinkHint)) {
                            gapToShrinkHint = "";
                        }
                    }
                }

                ta.recycle();

                //  从style或者主题中读取内容
                int[] systemAttrs = {android.R.attr.lineSpacingExtra, android.R.attr.lineSpacingMultiplier};
                // Values 0 and 1 follow the order of systemAttrs, so extra spacing comes first and
                // the multiplier second.
                TypedArray spacingArray = context.obtainStyledAttributes(attrs, systemAttrs);
                lineSpacingExtra = spacingArray.getDimensionPixelSize(0, 0);
                lineSpacingMultiplier = spacingArray.getFloat(1, 1.0f);
                // Records the padding set so far as the base that onLayout later adds its row
                // compensation to.
                bottomPadding = getPaddingBottom();
                spacingArray.recycle();
            }
        }
    }

    private void init() {
        textPaint = getPaint();
        // initState has already been read from the attributes by this point.
        expanded = initState == 1;
        // Field initializers run only after super(...) returns, so originalText is reloaded here
        // from the text the platform holds now.
        originalText = getText().toString();

        if (TextUtils.isEmpty(ellipsisHint)) {
            ellipsisHint = "...   ";
        }

        if (TextUtils.isEmpty(toExpandHint)) {
            toExpandHint = getResources().getString(R.string.sol_to_expand_hint);
        }

        if (TextUtils.isEmpty(toShrinkHint)) {
            toShrinkHint = getResources().getString(R.string.sol_to_shrink_hint);
        }
    }

    /**
     * After construction initState tracks the current state, so its value chooses whether onExpand
     * or onShrink is called.
     */
    private void toggle() {
        expanded = !expanded;

        // A value other than 0 or 1 still flips expanded but calls no listener and leaves
        // initState unchanged.
        switch (initState) {
            case 0:
                initState = 1;

                if (expandListener != null) {
                    expandListener.onExpand(this);
                }

                break;
            case 1:
                initState = 0;

                if (expandListener != null) {
                    expandListener.onShrink(this);
                }
                break;
        }

        // Calls super.setText directly with the same text; needsLayout makes the next layout
        // wrap again and size the view to the rows now drawn.
        needsLayout = true;
        setTextInternal(originalText, bufferType);
    }

    /**
     * Counts wrapped rows including any extra "\n" row; it is 0 before the first wrap and for
     * empty text.
     */
    public int getLines() {
        return lineTexts.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float ellipsisWidth = textPaint.measureText("...");
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();
        // The same width as onLayout wraps to (measured width minus horizontal padding), so every
        // wrapped row fits.
        width = getMeasuredWidth();

        float textSize = getTextSize();
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // ascent and top are negative, so this adds the font's room below descent to its room
        // above ascent; textOffset is text size minus that room.
        float textHeight = metrics.bottom - metrics.descent + metrics.ascent - metrics.top;

        float textOffset = textSize - textHeight;
        float baseline = 0;

        if ((getGravity() & 0x1000) == 0) {
            baseline = textOffset + (lineHeight - textOffset) / 2;
        } else {
            baseline = textOffset;
        }

        baseline += getPaddingTop();

        int startX = getPaddingLeft();
        int paddingRight = getPaddingRight();
        width = width - startX - paddingRight;

        int lineCount = 0;
        if (lineTexts.size() > maxLinesOnShrink) {
            // The collapsed view draws at most maxLinesOnShrink rows.
            lineCount = (expanded || lineTexts.size() <= maxLinesOnShrink) ? lineTexts.size() : maxLinesOnShrink;
        } else {
            lineCount = lineTexts.size();
        }

        for (int i = 0; i < lineCount; i++) {
            String text = lineTexts.get(i);
            float y = baseline + lineHeight * i;
            // Leftover width of the row, used both to stretch it and to place aligned paragraph
            // ends.
            float newlength = width - textPaint.measureText(text);
            float x = startX;

            // Spreads the leftover across the gaps between glyphs: a 290px row of 11 glyphs in
            // 300px gets delta 10 / 10 = 1px per gap.
            float delta = newlength / (text.length() - 1);

            // Applies only to the last drawn row, and only when there are more rows than the collapsed view shows.
            if (lineTexts.size() > maxLinesOnShrink && i == lineCount - 1) {
                //如果这一行剩余的宽度不够画省略号，就去掉末尾的字再补上省略号
                boolean isOutRange = false;
                // Cuts three characters at a time until more than the width of "..." is free, then
                // appends "..." once; a row filling 295 of 300 with "..." at 15 loses three
                // characters.
                while (width - textPaint.measureText(text) <= ellipsisWidth) {
                    text = text.substring(0, text.length() - 3);
                    isOutRange = true;
                }

                if (isOutRange) {
                    text = text + "...";
                }
            }

            // A paragraph end keeps natural spacing; with 100px left over, center alignment moves
            // it 50px right and right alignment 100px.
            boolean isEndPara = paragraphEndLines.contains(i);
            if (isEndPara) {
                delta = 0f;
                if (align == TextAlign.ALIGN_CENTER) {
                    x += newlength / 2;
                } else if (align == TextAlign.ALIGN_RIGHT) {
                    x = x + newlength;
                }
            }

            for (int j = 0; j < text.length(); j++) {
                // This local width shadows the field inside the loop and holds glyph j's offset:
                // the measured width of the glyphs before it plus delta per gap, so with delta 1
                // and a 60px prefix glyph 2 sits 62px in.
                float width = textPaint.measureText(text.substring(0, j)) + delta * j;
                // Row i sits i times (lineHeight + extraLineSpacing) below the first baseline, the
                // same step onLayout uses to size the padding.
                canvas.drawText(text.substring(j, j + 1), x + width, y + extraLineSpacing * i, textPaint);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Wrapping runs once per text change or toggle and only for non-empty text.
        if (needsLayout) {
            // Both lists are cleared together so the indices in paragraphEndLines keep pointing
            // into lineTexts.
            lineTexts.clear();
            paragraphEndLines.clear();
        }
        // With empty text needsLayout stays true, so each later layout clears the rows again.
        if (!TextUtils.isEmpty(originalText) && needsLayout) {
            width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

            // String.split drops trailing empty strings, so trailing newlines add no rows, while a
            // blank line between paragraphs yields an empty paragraph and a "\n" row.
            String[] texts = originalText.split("\\n");
            for (String text : texts) {
                wrapText(textPaint, text);
            }

            float ellipsisWidth = textPaint.measureText("...");
            // Counts rows across all paragraphs, so onLinesFit fires at most once per wrap.
            if (lineTexts.size() > maxLinesOnShrink) {
                //如果最后一行小于省略号的宽度，就多起一行
                float itemWidth = width;
                float lastWidth = textPaint.measureText(lineTexts.get(lineTexts.size() - 1));
                if (itemWidth - lastWidth < ellipsisWidth) {
                    lineTexts.add("\n");
                    // Marking the extra row as a paragraph end sets its delta to zero in onDraw.
                    paragraphEndLines.add(lineTexts.size() - 1);
                }
            } else {
                if (expandListener != null) {
                    expandListener.onLinesFit();
                }
            }

            // Passes the same width the rows were wrapped to; afterwards the lineCount field holds
            // the platform's line count.
            measureTextLayout(originalText, textPaint.getTextSize(), getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
            // Example: a measured height of 200px over 5 platform lines gives a row height of
            // 40px.
            lineHeight = (textHeight * 1.0f) / (lineCount * 1.0f);
            // Example: 40px rows with multiplier 1.2 and 4px extra give 40 * 0.2 + 4 = 12px
            // between rows.
            extraLineSpacing = lineHeight * (lineSpacingMultiplier - 1.0f) + lineSpacingExtra;

            // Bottom padding changes by one line height plus spacing for each row this view draws
            // beyond (or short of) the platform layout's line count, so the view's height covers
            // the drawn rows; e.g. 6 own rows against 5 platform lines at 40px with no spacing
            // adds 40px when expanded and takes off 120px when 2 rows are drawn collapsed.
            int padding = (int) ((extraLineSpacing + lineHeight) * ((expanded ? lineTexts.size() : Math.min(lineTexts.size(), maxLinesOnShrink)) - lineCount));
            // Keeps the override of setPadding from taking this compensated value as the new base,
            // which would add each layout's compensation on top of the last.
            ignoreNextPadding = true;
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottomPadding + padding);
            // Further layouts, including one the padding change may bring, do not wrap again until
            // setText or toggle sets the flag.
            needsLayout = false;
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        // super.setText calls this hook, and both setText and toggle set needsLayout beforehand,
        // so each of their changes requests a fresh layout.
        if (needsLayout) {
            requestLayout();
        }
    }

    private class ToggleClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // The click is passed to UEMAgent.onClick before the state flips.
            UEMAgent.onClick(v);
            toggle();
        }
    }

    public void setExpandListener(ExpandListener listener) {
        expandListener = listener;
    }

    public void setOnExpandableClickListener(boolean enable) {
        // Passing false clears whatever click listener is set, not only the toggle listener.
        setOnClickListener(enable ? new ToggleClickListener() : null);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Calls from outside update the base bottom padding; the one compensating call from
        // onLayout does not, and the flag is reset after any single call.
        if (!ignoreNextPadding) {
            bottomPadding = bottom;
        }

        ignoreNextPadding = false;
        super.setPadding(left, top, right, bottom);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Set before the platform text changes so that onTextChanged requests a layout.
        needsLayout = true;
        bufferType = type;
        // A null argument is stored as the empty string, which leaves the view with no rows.
        originalText = text == null ? "" : text.toString();

        // The text argument becomes originalText and the platform text; needsLayout forces a
        // fresh wrap on the next layout.
        setTextInternal(originalText, bufferType);
    }

    /**
     * The override called here stores originalText again (null as the empty string) and reuses the
     * last buffer type.
     */
    public void setText(String text) {
        originalText = text;
        setText(originalText, bufferType);
    }
}
