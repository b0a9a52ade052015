/*
 * Builds a horizontal row of equal-width TextView tabs from a title list and draws a bar under the
 * selected tab, as wide as its text. A tab is selected either by a tap or by setCurrentTab. Both
 * paths recolour every tab, store the index in selectedIndex and position, redraw, and notify the
 * OnSwitchListener. Text size and gravity are read when tabs are created, so setTabTextSize and
 * setTextGravity need to be called before setTabTitle to affect the visible tabs.
 */
package cn.zendarel.spms.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

/**
 * 顶部滑动的tab
 */
public class OperationTextTabIndicator extends LinearLayout {
    /**
     * viewWidth and viewHeight come from onSizeChanged and stay zero until the first layout;
     * dispatchDraw divides them into tab slots.
     */
    private int viewWidth;
    private int viewHeight;
    private Paint mPaint;
    private int tabCount;
    private List<String> tabTitles;
    /**
     * Used both for the selected tab text and, through mPaint, for the indicator bar.
     */
    private int selectedColor = Color.parseColor("#0FB8FF");
    private int normalColor = Color.parseColor("#666666");
    private float mTextSize = 15;
    private int selectedIndex;
    /**
     * Always mirrors selectedIndex; dispatchDraw uses it to choose the slot for the bar.
     */
    private int position;
    private int textGravity = Gravity.CENTER;


    private OnSwitchListener switchListener;

    private RectF indicatorRect = new RectF();

    /**
     * The cast truncates, for example 3 dp at density 1.5 gives 4.5 and becomes 4 px.
     */
    private int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                getContext().getResources().getDisplayMetrics());
    }

    /**
     * 转换sp
     *
     * @return
     */
    private int sp2px(float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                getContext().getResources().getDisplayMetrics());
    }

    /**
     * 指示条的高度
     */
    private int indicatorHeight;

    public OperationTextTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
        initPaint();

        indicatorHeight = dp2px(3);
    }

    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The paint uses the same sp size as the tab TextViews, so measureText returns the width
        // of the label as drawn and the bar matches it.
        mPaint.setTextSize(sp2px(mTextSize));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(selectedColor);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the bar on top of the tab views.
        super.dispatchDraw(canvas);
        // No titles or zero tabs means there is nothing to underline, and returning early also
        // avoids dividing by tabCount.
        if (tabTitles == null || tabCount <= 0) {
            return;
        }
        String text = tabTitles.get(position);
        int textWidth = (int) (mPaint.measureText(text));

        // 在选中tab底部绘制与文字等宽的指示条
        indicatorRect.set(position * (viewWidth / tabCount) + viewWidth / tabCount / 2 - textWidth / 2, viewHeight - indicatorHeight,
                position * (viewWidth / tabCount) + viewWidth / tabCount / 2 + textWidth / 2, viewHeight);
        canvas.drawRect(indicatorRect, mPaint);
    }


    public void setTabTitle(List<String> tabTitle) {
        // Old tabs are dropped before new ones are added; with a null list nothing is rebuilt.
        removeAllViewsInLayout();
        if (tabTitle != null) {
            tabTitles = tabTitle;
            tabCount = tabTitles.size();
            // The earlier selection is kept while it is still in range and reset to 0 otherwise,
            // so position never points past the new titles.
            if (selectedIndex >= tabCount) {
                selectedIndex = 0;
                position = selectedIndex;
            }
            for (int i = 0; i < tabTitle.size(); i++) {
                TextView child = createTabView(tabTitle.get(i));
                addView(child);
            }
            setupTabs();
        }
    }

    public TextView createTabView(String title) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        textView.setTextColor(normalColor);
        textView.setGravity(textGravity);
        textView.setText(title);
        // Zero width with weight 1 gives every tab an equal share of the row, which matches the
        // equal slots used for the bar.
        textView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return textView;
    }

    /**
     * Expects children 0..tabCount-1 to be TextViews. selectedIndex is not reset here, so after
     * new titles the earlier index stays highlighted while it is still in range.
     */
    public void setupTabs() {
        if (tabTitles != null) {
            for (int i = 0; i < tabCount; i++) {
                // The cast relies on every child being one of the TextViews added by setTabTitle.
                final TextView child = (TextView) getChildAt(i);
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UEMAgent.onClick(v);
                        for (int j = 0; j < tabCount; j++) {
                            TextView textView = (TextView) getChildAt(j);
                            // The tapped tab is found by its child index, so the listener needs no
                            // captured loop variable.
                            if (j == indexOfChild(v)) {
                                textView.setTextColor(selectedColor);
                                selectedIndex = j;
                                position = selectedIndex;
                            } else {
                                textView.setTextColor(normalColor);
                            }
                        }
                        // The redraw is required because the bar position only changes in
                        // dispatchDraw.
                        postInvalidate();

                        if (switchListener != null) {
                            switchListener.onTabSelected(selectedIndex);
                        }
                    }
                });
                // Each tab is set to the selected colour first and then reset unless it is the
                // selected one.
                child.setTextColor(selectedColor);
                if (selectedIndex != i) {
                    child.setTextColor(normalColor);
                }
                postInvalidate();
            }
        }
    }

    /**
     * 当前位置
     *
     * @return
     */
    public int getIndex() {
        return selectedIndex;
    }

    /**
     * 设置接口回调
     *
     * @param switchListener
     */
    public void setOnSwitchListener(OnSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    /**
     * 与viewpager联动的选中方法
     *
     * @param position
     */
    public void setCurrentTab(int position) {
        // For an index outside 0..tabCount-1 every tab gets the normal colour and selectedIndex is
        // left unchanged, but the listener is still called with that old index.
        if (tabTitles != null) {
            for (int i = 0; i < tabCount; i++) {
                final TextView child = (TextView) getChildAt(i);
                if (i == position) {
                    child.setTextColor(selectedColor);
                    selectedIndex = i;
                    this.position = selectedIndex;
                } else {
                    child.setTextColor(normalColor);
                }
            }
            postInvalidate();

            if (switchListener != null) {
                switchListener.onTabSelected(selectedIndex);
            }
        }
    }

    /**
     * 设置字体大小
     *
     * @param size
     */
    public void setTabTextSize(int size) {
        // Only the paint and tabs created later get the new size; existing tab TextViews keep
        // their old size.
        mTextSize = size;
        initPaint();
    }


    /**
     * 设置对齐方式
     *
     * @param gravity
     */
    public void setTextGravity(int gravity) {
        textGravity = gravity;
    }

    public void setNormalColor(int color) {
        normalColor = color;
    }

    public interface OnSwitchListener {
        /**
         * title的选择
         *
         * @param position
         */
        void onTabSelected(int position);
    }
}
