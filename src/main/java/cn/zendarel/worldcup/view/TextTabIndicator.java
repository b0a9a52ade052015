/*
 * Lays out a horizontal row of equal-width TextView tabs and draws a short rounded bar under the
 * selected tab. setTabTitle rebuilds the children from a title list, then calls bindTabClicks,
 * which wires each tab's click and colors the tabs. A click or setCurrentTab updates currentIndex
 * and position, recolors every tab, requests a redraw and notifies the OnTabSwitchListener.
 * dispatchDraw places the bar from position, the title count and the size stored by onSizeChanged.
 * Text size and gravity reach only tabs built afterwards, so set them before setTabTitle.
 */
package cn.zendarel.worldcup.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

public class TextTabIndicator extends LinearLayout {

    /**
     * Besides the chosen tab's text, this color paints the bar, because initPaint gives it to
     * mPaint.
     */
    private int selectedColor = Color.parseColor("#489EFB");
    private int normalColor = Color.parseColor("#999999");

    // 页签
    private List<String> tabTitles;
    // 页签数量
    private int tabCount;
    // 当前选中的页签
    private int currentIndex;
    // 画笔
    private Paint mPaint;
    // 文本尺寸
    private float mTextSize = 12;
    // 文本位置
    private int textGravity = Gravity.CENTER;
    // 指示器高度
    private int indicatorOffsetDp = 2;
    // 指示器高度(像素)
    private int indicatorOffsetPx;
    // 指示器宽度
    private int indicatorWidth = AndroidUtils.dp2px(18);
    // 控件宽度
    private int viewWidth;
    private int viewHeight;
    private RectF indicatorRect = new RectF();
    /**
     * This is the index the bar is drawn under. Every write to currentIndex also copies it here,
     * and setTabTitle resets both to 0 when they fall past the new title count.
     */
    private int position;
    private OnTabSwitchListener switchListener;

    /**
     * The only constructor takes an AttributeSet, which is the signature layout inflation calls.
     */
    public TextTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 设置垂直居中
        setGravity(Gravity.CENTER_VERTICAL);
        // 设置方向为横向
        setOrientation(LinearLayout.HORIZONTAL);
        // 初始化画笔
        initPaint();
        // 初始化指示器高度
        indicatorOffsetPx = dp2px(indicatorOffsetDp);
    }

    private int spToPx(float sp) {
        int pixelValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getContext()
                .getResources().getDisplayMetrics());
        return pixelValue;
    }

    /**
     * The paint is rebuilt whenever the text size changes, so it always carries the current
     * mTextSize.
     */
    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(spToPx(mTextSize));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(selectedColor);
    }

    private int dp2px(float dp) {
        int pixelValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext()
                .getResources().getDisplayMetrics());
        return pixelValue;
    }

    public TextView createTabView(String tabText) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        textView.setTextColor(normalColor);
        textView.setGravity(textGravity);
        textView.setText(tabText);
        // 布局参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,
                1.0f);
        textView.setLayoutParams(params);
        return textView;

    }

    /**
     * 绑定点击事件
     */
    public void bindTabClicks() {
        // Children are read by index, so this must run after the tab views are added.
        if (tabTitles != null) {
            for (int i = 0; i < tabCount; i++) {
                TextView mTextView = (TextView) getChildAt(i);
                mTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UEMAgent.onClick(v);
                        for (int i = 0; i < tabCount; i++) {
                            TextView tView = (TextView) getChildAt(i);
                            // The clicked tab is found by its child index, so one pass recolors
                            // every tab and moves the selection.
                            if (i == indexOfChild(v)) {
                                tView.setTextColor(selectedColor);
                                currentIndex = i;
                                position = currentIndex;
                            } else {
                                tView.setTextColor(normalColor);
                            }
                        }
                        // The bar lives in dispatchDraw, so each selection change requests a
                        // redraw. The listener fires even when the clicked tab was already
                        // selected.
                        postInvalidate();
                        if (switchListener != null) {
                            switchListener.onTabSelected(currentIndex);
                        }
                    }
                });
                // Each tab is first set to the selected color, then switched to the normal color
                // unless it is currentIndex.
                TextView tView = (TextView) getChildAt(i);
                tView.setTextColor(selectedColor);
                if (currentIndex != i) {
                    tView.setTextColor(normalColor);
                }
                postInvalidate();
            }
        }
    }

    // 绘制指示器
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the bar is painted over the tab texts.
        super.dispatchDraw(canvas);
        if (tabTitles != null && tabCount > 0) {
            String text = tabTitles.get(position);
            int textWidth = (int) mPaint.measureText(text);
            // Example: viewWidth 300, three tabs, position 1 and a 54 px bar give tabWidth 100,
            // left 100 + 50 - 27 = 123 and right 177, centering the bar in the second slot.
            int tabWidth = viewWidth / tabCount;
            indicatorRect.set(position * tabWidth + tabWidth / 2 - indicatorWidth/2, viewHeight - indicatorOffsetPx, position
                    * tabWidth + tabWidth / 2 + indicatorWidth/2, viewHeight);
            canvas.drawRoundRect(indicatorRect, 5, 2, mPaint);
        }

    }

    /**
     * 获取当前选中的index
     *
     * @return index
     */
    public int getIndex() {
        return currentIndex;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The size is kept for dispatchDraw; both values stay 0 until the first layout.
        this.viewWidth = w;
        this.viewHeight = h;
    }

    /**
     * 设置当前页签
     *
     * @param index
     *            index
     */
    public void setCurrentTab(int index) {
        // Nothing happens until setTabTitle has supplied titles. After that the call marks the
        // given tab, redraws and notifies the listener with currentIndex.
        if (tabTitles != null) {
            for (int i = 0; i < tabCount; i++) {
                TextView mTextView = (TextView) getChildAt(i);
                if (i == index) {
                    mTextView.setTextColor(selectedColor);
                    currentIndex = i;
                    position = currentIndex;
                } else {
                    mTextView.setTextColor(normalColor);
                }
            }
            postInvalidate();
            if (switchListener != null) {
                switchListener.onTabSelected(currentIndex);
            }
        }
    }

    /**
     * 其它页签文字颜色
     *
     * @param normalColor
     *            颜色
     */
    public void setNormalColor(int normalColor) {
        // The new color applies the next time tabs are recolored, by a click, setCurrentTab or
        // bindTabClicks.
        this.normalColor = normalColor;
    }

    /**
     * 设置页签切换监听器
     *
     * @param listener
     *            页签监听器
     */
    public void setOnSwitchListener(OnTabSwitchListener listener) {
        this.switchListener = listener;
    }

    /**
     * 页签文字大小
     *
     * @param selectedSize
     *            大小
     */
    public void setTabTextSize(int selectedSize) {

        // Only the paint and tabs created later pick up the new size; existing TextViews keep
        // theirs.
        this.mTextSize = selectedSize;
        initPaint();
    }

    /**
     * 设置页签标题
     *
     * @param titles
     *            页签标题
     */
    public void setTabTitle(List<String> titles) {
        // The earlier tabs are replaced, and a selection past the new titles goes back to the
        // first tab. The list is kept by reference and read again on every draw.
        if (titles != null) {
            tabTitles = titles;
            tabCount = titles.size();
            if (position >= tabCount) {
                currentIndex = 0;
                position = 0;
            }
            removeAllViews();
            for (int i = 0; i < titles.size(); i++) {
                addView(createTabView(titles.get(i)));
            }
            // This runs after the new children exist, because bindTabClicks reads them with
            // getChildAt.
            bindTabClicks();

        }
    }

    /**
     * 设置文本位置
     *
     * @param textGravity
     *            位置
     */
    public void setTextGravity(int textGravity) {
        this.textGravity = textGravity;
    }

    /**
     * It is called with the selected index after every tab click and every setCurrentTab call.
     */
    public interface OnTabSwitchListener {
        /**
         * 页签切换
         *
         * @param index
         *            index
         */
        void onTabSelected(int index);
    }
}
