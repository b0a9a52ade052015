package com.zendarel.impression.view;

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
 * Draws its own text instead of using the superclass. The text is wrapped into lines and each line
 * is stretched to the full width one character at a time. While collapsed, only the first
 * maxLinesOnShrink lines are drawn.
 */
public class ExpandableTextView extends AppCompatTextView {
    /**
     * gap between toExpand hint and the text.
     */
    private String gapToExpandHint = " ";
    /**
     * gap between toShrink hint and the text.
     */
    private String gapToShrinkHint = "";
    /**
     * enable on click event on TextView (including ellipsis hint)<br>
     * 使文字可点击
     */
    private boolean enableToggle = true;
    /**
     * toExpand hint is visible(need on XML)<br>
     * 展开提示显否可见status<br>在XML自行设定
     */
    private boolean toExpandHintShow = true;
    /**
     * toShrink hint is visible(need on XML)<br>
     * 收缩提示是否可见status<br>在XML自行设定
     */
    private boolean toShrinkHintShow = true;
    /**
     * max lines of TextView on shrink status, default is 2<br>
     * 收缩状态下文章显示最大行数<br>在XML自行设定
     */
    private int maxLinesOnShrink = 2;
    /**
     * text to show when the text is ellipsized<br>
     * 收起的时候省略号显示文字
     */
    private String ellipsisHint;
    /**
     * text to show when the text is allowed to expand<br>
     * 展开提示文字
     */
    private String toExpandHint;
    /**
     * text to show when the text is allowed to shrink<br>
     * 收起时候的提示文字
     */
    private String toShrinkHint;
    /**
     * color of toExpand/toShrink text<br>
     * 展开/收起按钮的文字颜色
     */
    private int toExpandHintColor = 0xFF3498DB;
    private int toShrinkHintColor = 0xFFE74C3C;
    /**
     * color of toExpand/toShrink text background when pressed<br>
     * 展开/收起按钮的按钮被点击后的背景色
     */
    private int toExpandHintColorBgPressed=0x55999999;
    private int toShrinkHintColorBgPressed=0x55999999;
    /**
     * 0 means to shrink status(default)，1 means to expand status
     */
    private int initState = 0;
    /***
     * enum alignment of text content<br>
     * 文字对齐方式
     */
    private TextAlign textAlign = TextAlign.ALIGN_LEFT;
    /**
     * TextView控件的原始文本
     */
    private String originalText = "";
    /***
     * list data structure to store each line content<br>
     * 每行文字
     */
    private List<String> lines = new ArrayList<>();
    /**
     * list data structure to store the end line index of each paragraph<br>
     * 每段落索引
     */
    private List<Integer> paragraphEndIndexes = new ArrayList<>();

    private int width;
    private float lineHeight;
    private float lineSpacing;
    private TextView.BufferType bufferType = TextView.BufferType.NORMAL;
    private boolean needLayout = true;
    /**
     * 收缩状态标记
     */
    private boolean expanded;
    /**
     * 初始化textView的参数
     */
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;
    private int textHeight = 0;
    private int textWidth = 0;
    private int lineCount = 0;
    private int bottomPadding = 0;
    /**
     * 初始化textView的画笔
     */
    private TextPaint paint;
    /***
     * listen to expand/shrink event<br>
     * 监听展开收起的一些事件
     */
    private ExpandListener expandListener;
    // set before an internal setPadding call so that bottomPadding keeps the user's value
    private boolean paddingSetInternally;

    /***
     * listen to expand/shrink event<br>
     * 监听展开收起的一些事件
     *
     */
    public interface ExpandListener {
        /**
         * execute on expand<br>
         * 展开的时候调用此事件
         * @param view clicked TextView
         */
        void onExpand(ExpandableTextView view);
        /**
         * execute on shrink
         * 收起的时候调用此事件
         * @param view clicked TextView
         */
        void onShrink(ExpandableTextView view);
        /**
         * execute on too few lines(unable to be shrinked)<br>
         * 行数太少时的提示事件
         */
        void onTooFewLines();
    }


    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context,attrs);//读取参数
        init();
    }
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context,attrs);//读取参数
        init();
    }

    /***
     * 读取xml资源文件，获取参数
     * @param context
     * @param attrs
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Sol_ExpandableTextView);
            if (typedArray != null) {
                int attrCount = typedArray.getIndexCount();
                int attr;
                for (int i = 0; i < attrCount; i++) {
                    attr = typedArray.getIndex(i);
                    if (attr == R.styleable.Sol_ExpandableTextView_sol_etv_MaxLinesOnShrink) {
                        maxLinesOnShrink = typedArray.getInteger(attr, 2);
                    } else if (attr == R.styleable.Sol_ExpandableTextView_sol_etv_EllipsisHint) {
                        ellipsisHint = typedArray.getString(attr);
                    } else if (attr == R.styleable.Sol_ExpandableTextView_sol_etv_ToExpandHint) {
                        toExpandHint = typedArray.getString(attr);
                    } else if (attr == R.styleable.Sol_ExpandableTextView_sol_etv_ToShrinkHint) {
                        toShrinkHint = typedArray.getString(attr);
                    } else if (attr == R.styleable.Sol_ExpandableTextView_sol_etv_EnableToggle) {
                        enableToggle = typedArray.getBoolean(attr, true);
                    } else if (attr == R.styleable.Sol_ExpandableTextView_sol_etv_ToExpandHintShow) {
                        toExpandHintShow = typedArray.getBoolean(attr, true);
                    } else if (attr == R.styleable.Sol_ExpandableTextView_sol_etv_ToShrinkHintShow) {
                        toShrinkHintShow = typedArray.getBoolean(attr, true);
                    } else if (attr == R.styleable.Sol_ExpandableTextView_sol_etv_ToExpandHintColor) {
                        toExpandHintColor = typedArray.getInteger(attr, 0xFF3498DB);
                    } else if (attr == R.styleable.Sol_ExpandableTextView_sol_etv_ToShrinkHintColor) {
                        toShrinkHintColor = typedArray.getInteger(attr, 0xFFE74C3C);
                    } else if (attr == R.styleable.Sol_ExpandableTextView_sol_etv_ToExpandHintColorBgPressed) {
                        toExpandHintColorBgPressed = typedArray.getInteger(attr, 0x55999999);
                    } else if (attr == R.styleable.Sol_ExpandableTextView_sol_etv_ToShrinkHintColorBgPressed) {
                        toShrinkHintColorBgPressed = typedArray.getInteger(attr, 0x55999999);
                    } else if (attr == R.styleable.Sol_ExpandableTextView_sol_etv_InitState) {
                        initState = typedArray.getInteger(attr, 0);
                    } else if (attr == R.styleable.Sol_ExpandableTextView_sol_etv_GapToExpandHint) {
                        gapToExpandHint = typedArray.getString(attr);
                        if (TextUtils.isEmpty(gapToExpandHint)) {
                            gapToExpandHint = " ";
                        }
                    } else if (attr == R.styleable.Sol_ExpandableTextView_sol_etv_GapToShrinkHint) {
                        gapToShrinkHint = typedArray.getString(attr);
                        if (TextUtils.isEmpty(gapToShrinkHint)) {
                            gapToShrinkHint = "";
                        }
                    }

                }
                typedArray.recycle();

                typedArray = context.obtainStyledAttributes(attrs, new int[]{
                        android.R.attr.lineSpacingExtra,
                        android.R.attr.lineSpacingMultiplier
                });
                lineSpacingExtra = typedArray.getDimensionPixelSize(0, 0);
                lineSpacingMultiplier = typedArray.getFloat(1, 1.0f);
                // Keeps the padding from XML as the base that onLayout adds extra height to.
                bottomPadding=getPaddingBottom();
                typedArray.recycle();



            }
        }
    }

    /***
     * 初始化画笔
     */
    private void init(){
        paint=getPaint();
        expanded=initState==1;
        // The superclass constructor set the XML text before the field initialisers ran.
        originalText=getText().toString();
        //省略号，展开，收缩字符串初始化
        if (TextUtils.isEmpty(ellipsisHint)) {
            ellipsisHint ="..."+ "   ";
        }
        if (TextUtils.isEmpty(toExpandHint)) {
            toExpandHint = getResources().getString(R.string.sol_to_expand_hint);
        }
        if (TextUtils.isEmpty(toShrinkHint)) {
            toShrinkHint = getResources().getString(R.string.sol_to_shrink_hint);
        }
    }

    /***
     * 字符串换行
     * @param changed
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // needLayout is cleared at the end of this method. So the setPadding call below, which can
        // cause another layout, does not wrap the text again.
        if(TextUtils.isEmpty(originalText) || (!needLayout && width==getMeasuredWidth()-getPaddingLeft()-getPaddingRight()))
            return ;

        width=getMeasuredWidth()-getPaddingLeft()-getPaddingRight();
        //调用wrapLine,把文本根据paint转为多行
        lines.clear();
        // wrapLine appends to both lists across all paragraphs, so they are emptied before
        // rewrapping.
        paragraphEndIndexes.clear();
        String[] texts=originalText.split("\\n");
        for (String text:texts) {
            wrapLine(paint,text);
        }

        measureLayout(originalText,paint.getTextSize(), getMeasuredWidth()-getPaddingLeft()-getPaddingRight());
        // Example: textHeight 120 over lineCount 3 gives lineHeight 40. A multiplier of 1.5 with
        // extra 0 gives lineSpacing 20. With 5 wrapped lines the padding grows by 60 × (5 − 3) =
        // 120 when expanded, and shrinks by 60 × (3 − 2) = 60 when 2 are drawn collapsed.
        lineHeight=textHeight*1.0f/lineCount;
        lineSpacing = lineHeight * (lineSpacingMultiplier - 1.0f) + lineSpacingExtra;
        // Bottom padding adds or takes off the lines onDraw paints beyond or short of those the
        // scratch TextView produced, so the view is as tall as what onDraw paints.
        int height = (int) ((lineSpacing + lineHeight) * ((expanded ? lines.size() : Math.min(lines.size(), maxLinesOnShrink)) - lineCount));
        // Makes the overridden setPadding keep bottomPadding at the user's value instead of this
        // enlarged one.
        paddingSetInternally = true;
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), height + bottomPadding);
        needLayout = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String sym="..." +"  ";
        float symWidth=paint.measureText(sym);
        //TextView原始字体的颜色值
        int nowTextColor=getCurrentTextColor();
        paint.setColor(nowTextColor);
        paint.drawableState=getDrawableState();

        width=getMeasuredWidth();

        //Draw text vertically centered
        //垂直居中绘制文字
        Paint.FontMetrics fontMetrics=paint.getFontMetrics();
        float centerY =getTextSize()- (fontMetrics.bottom-fontMetrics.descent+fontMetrics.ascent-fontMetrics.top);
        float y;
        if((getGravity()&0x1000)==0)
            y=centerY+(lineHeight-centerY)/2;
        else
            y=centerY;
        int paddingTop=getPaddingTop();
        int paddingLeft=getPaddingLeft();
        int paddingRight=getPaddingRight();
        width=width-paddingLeft-paddingRight;

        //伸缩控制
        int begLine=0;
        int count=lines.size();
        // maxLinesOnShrink lines are drawn while collapsed; a text of that many lines or fewer
        // always shows whole.
        if(count>maxLinesOnShrink)
            count=expanded?count:maxLinesOnShrink;

        //绘制文字
        for(int i=0;i<count;++i){
            float dx=paddingLeft;
            float lineY=i*lineHeight+y;
            String thisLine=lines.get(begLine+i);

            //空格扩展
            float spare=width-paint.measureText(thisLine);
            // The leftover width is shared among the gaps between characters, so each line reaches
            // the right edge.
            float dPer=spare/(thisLine.length()-1);
            //省略号和展开绘制
            //最后一句话的ltrim后长度小于原长度，true——没有ltrim，false——ltrim
            boolean ifNoTrim= true;
            // The last drawn line loses three characters at a time until the ellipsis fits, then
            // gets it appended. Only a line followed by hidden lines is cut.
            if(count<lines.size() && (i==count-1)){
                while(width-paint.measureText(thisLine)<=symWidth){
                    thisLine=thisLine.substring(0,thisLine.length()-3);
                    ifNoTrim= false;
                }
                if(!ifNoTrim)
                    thisLine=thisLine+sym;
            }

            //段落不扩展空格
            if(paragraphEndIndexes.contains(begLine+i)){
                // Only the last line of each paragraph is left unstretched and placed by
                // textAlign.
                dPer=0;
                if(textAlign==TextAlign.ALIGN_CENTER) dx+=spare/2;
                else if(textAlign==TextAlign.ALIGN_RIGHT) dx+=spare;
            }

            //一个一个字绘制，使稀疏排列
            for(int k=0;k<thisLine.length();++k){
                // Each character is drawn at the measured width of the characters before it plus k
                // gaps of dPer. Each line moves down by lineHeight plus lineSpacing.
                float dSoFarWidth=paint.measureText(thisLine.substring(0,k));
                canvas.drawText(thisLine.substring(k,k+1),dSoFarWidth+k*dPer+dx,paddingTop+lineY+i*lineSpacing,paint);
            }
        }
    }

    /***
     * 把每句话按照每行宽度变成多行
     * @param paint
     * @param text
     */
    private void wrapLine(Paint paint,String text){
        // An empty paragraph, from consecutive newlines, still takes one line.
        if(text.length()==0){
            lines.add("\n");
            return;
        }
        //先大概估算下每行能绘制多少字符,再精确计算
        float wordWidth=paint.measureText("中");
        // First guess from the width of one wide character. For example, width 300 and a 30-pixel
        // glyph give 10, so the first 11 characters seed the line before exact checks. This width
        // is the measured width less the left and right padding.
        int nCharInEachLine=Math.max(1,(int)(width/wordWidth));
        StringBuilder curLineWord=new StringBuilder(text.substring(0,Math.min(nCharInEachLine+1,text.length())));

        //开始对上述每个数字点做精确判断
        int begLine=0;
        for(int i=begLine+nCharInEachLine+1;i<text.length();++i){
            // When the text from begLine through i overflows, character i starts the next line,
            // seeded with the next nCharInEachLine characters. i is reset so the next check
            // measures one character past that seed.
            if(paint.measureText(text.substring(begLine,i+1))>width){
                lines.add(curLineWord.toString());
                curLineWord=new StringBuilder();
                //到达原有文字末尾
                if(text.length()-i<=nCharInEachLine){
                    lines.add(text.substring(i));
                    break;
                }
                curLineWord.append(text.substring(i,i+nCharInEachLine));
                begLine=i;
                i=begLine+nCharInEachLine-1;
            }
            else{
                curLineWord.append(text.charAt(i));
            }
        }

        if(curLineWord.length()>0)
            lines.add(curLineWord.toString());

        float ellWidth=paint.measureText("..."+"  ");
        // These tests count every line wrapped so far, across paragraphs. A last line leaving less
        // room than the ellipsis gets a blank line after it. onTooFewLines can fire once per
        // paragraph while the total is two or fewer.
        if(lines.size()>2){
            if(width-paint.measureText(lines.get((lines.size()-1)))<ellWidth)
                lines.add("\n");
        }
        else if(expandListener!=null) expandListener.onTooFewLines();

        paragraphEndIndexes.add(lines.size()-1);
    }

    /***
     * Calculate and measure on-screen width & height<br>
     * 计算并测量屏幕上的宽度和高度
     * @param text
     * @param textSize
     * @param width
     */
    private void measureLayout(String text,float textSize,int width){
        //备注：TextView和布局相关，xml里文字对齐，行间距等属性在这里无效
        TextView textView=new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        // Exact width with unspecified height makes the scratch view report the height of all its
        // lines. onLayout divides that height by lineCount.
        textView.measure(View.MeasureSpec.makeMeasureSpec(width,View.MeasureSpec.EXACTLY),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
        lineCount=textView.getLineCount();
        textWidth=textView.getMeasuredWidth();
        textHeight=textView.getMeasuredHeight();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Only outside calls update bottomPadding. The flag is cleared on every call, so it covers
        // one call only.
        if (!paddingSetInternally) {
            bottomPadding = bottom;
        }
        paddingSetInternally = false;
        super.setPadding(left, top, right, bottom);
    }

    public void setExpandListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    /***
     * 展开/收起按钮
     */
    private void toggle(){
        // initState alternates between 0 and 1 to choose the callback. Any other value flips
        // expanded without a callback.
        expanded=!expanded;
        switch (initState){
            case 0:
                initState =1;
                if(expandListener!=null) expandListener.onExpand(this);
                break;
            case 1:
                initState =0;
                if(expandListener!=null) expandListener.onShrink(this);
                break;
        }
        // needLayout makes the next layout wrap again and size the view to the lines now drawn.
        needLayout = true;
        setTextInternal(originalText, bufferType);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The text argument is stored in originalText, which the superclass then receives.
        // needLayout is set first so onTextChanged requests a
        // rewrap.
        needLayout = true;
        bufferType = type;
        originalText = text == null ? "" : text.toString();
        setTextInternal(originalText, type);
    }

    /***
     * 设置初始文字
     * @param str
     */
    public void setText(String str){
        // Stored before delegating; the overload above stores its argument as well.
        this.originalText=str;
        setText(str,bufferType);
    }

    private void setTextInternal(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        // The superclass method is not called; a layout is requested only when the text must be
        // rewrapped.
        if (needLayout) requestLayout();
    }

    /***
     * 字符串总行数
     * @return
     */
    public int getLines(){
        // Includes blank lines added for empty paragraphs and for ellipsis room.
        return lines.size();
    }

    /***
     * open or close click event on this TextView<br>
     * 开启/关闭ExpandableTextView文字的onclick事件
     * @param enable
     */
    public void setOnExpandableClickListener(boolean enable){
        // Passing false removes any click listener on the view, not only the toggle.
        setOnClickListener(enable?new ToggleClickListener():null);
    }
    private class ToggleClickListener implements OnClickListener{
        @Override
        public void onClick(View v) {
            UEMAgent.onClick(v);
            toggle();
        }
    }


    public enum TextAlign{
        ALIGN_LEFT,ALIGN_CENTER,ALIGN_RIGHT
    }
}
