/*
 * Shows a row of TextView tabs, one per page of a ViewPager adapter, with a line drawn under the
 * current tab. setupWithViewPager must be called once the pager has its adapter. It registers this
 * view as the page change listener, builds the tabs and makes a tab click switch the pager page.
 * While the pager scrolls, onPageScrolled recomputes the line's position and width from the
 * measured tab widths and redraws; onPageSelected recolors the tabs. Colors, text size and line
 * visibility come from XML attributes.
 */
package com.zendarel.train.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.uem.amberio.UEMAgent;

/**
 * 指示器会根据字的长度，动态变换长度的指示器
 */
public class ChangeableIndicatorLayout extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    // paint
    private Paint mPaint;
    // 字体大小
    private int textSize;
    // item 间隙
    private int itemMargin;
    // 指示器初始的偏移量
    private int indicatorStartOffset;
    // 指示器的实时的偏移量
    private float indicatorX;
    // 指示器的宽度
    private int indicatorWidth;
    // viewPager 滑动的状态 0 空闲, 1 拖动, 2 滑向目标页
    private int mState;
    // ViewPager
    private ViewPager mViewPager;
    // LinearLayout
    private LinearLayout tabContainer;
    //选中状态的字体颜色
    private int textColorSelected;
    //未选中的字体颜色
    private int textColorUnselected;
    //是否显示指示器
    private boolean indicatorVisible;
    //屏幕宽度
    private int screenWidth;
    public ChangeableIndicatorLayout(Context context) {
        this(context, null);
    }

    public ChangeableIndicatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChangeableIndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // FrameLayout skips onDraw by default, so without this the line would never be painted.
        setWillNotDraw(false);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.sol_ChangeableIndicatorLayout);
        textColorSelected = array.getColor(R.styleable.sol_ChangeableIndicatorLayout_sol_indicator_layout_text_color, Color.RED);
        textColorUnselected = array.getColor(R.styleable.sol_ChangeableIndicatorLayout_sol_indicator_layout_text_uncolor, Color.YELLOW);
        int indicatorColor = array.getColor(R.styleable.sol_ChangeableIndicatorLayout_sol_indicator_indicator_color, Color.RED);
        indicatorVisible = array.getBoolean(R.styleable.sol_ChangeableIndicatorLayout_sol_indicator_layout_indicator_visible, true);
        // The fallback of 15 is in pixels, as getDimensionPixelSize returns it unchanged.
        textSize = array.getDimensionPixelSize(R.styleable.sol_ChangeableIndicatorLayout_sol_indicator_layout_text_size, 15);
        array.recycle();
        // The start offset insets the line on both ends. Example: a 1080 px screen at density 3
        // gives 270 - 36 = 234.
        indicatorStartOffset = screenWidth / 4 - dp2px(12);
        itemMargin = dp2px(5);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(indicatorColor);
        mPaint.setStrokeWidth(dp2px(5));
    }

    private int dp2px(int dp) {
        // System display metrics are used here, not the context's resources.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Tab margins are fixed when setupWithViewPager builds the tabs, so call this first for the
     * zero margin to take effect; the new offset applies at the next draw.
     */
    public void resetIndicatorOffsets() {
        this.itemMargin = 0;
        this.indicatorStartOffset = dp2px(53);
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        // The tag holds the tab index set in setupWithViewPager. Moving the pager leads to the
        // scroll and selection callbacks that update the line and the colors.
        int pos = (int) v.getTag();
        mViewPager.setCurrentItem(pos);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indicatorVisible) {
            // The line runs along the bottom edge, from the tab's left plus the start offset to
            // its right minus the start offset.
            canvas.drawLine(indicatorX, getHeight(), indicatorX + indicatorWidth - indicatorStartOffset * 2, getHeight(), mPaint);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mState = state;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int tempX = 0;
        for (int i = 0; i < position; i++) {
            // Sums each earlier tab's width plus its two margins to find where the current tab's
            // slot starts.
            tempX += tabContainer.getChildAt(i).getWidth() + itemMargin * 2;
        }
        indicatorWidth = tabContainer.getChildAt(position).getWidth();

        // Example: margin 10, 200 px tabs, offset 60, position 1 and positionOffset 0 give tempX
        // 220 and indicatorX 220 + 0 + 60 + 10 = 290; the line then ends at 290 + 200 - 120 = 370,
        // an equal inset inside the tab at 230..430. At positionOffset 0.5 it shifts by 110.
        indicatorX = tempX + (indicatorWidth + itemMargin * 2) * positionOffset + indicatorStartOffset+itemMargin;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Only colors change here; the line itself moves in onPageScrolled.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            final TextView tab = (TextView) tabContainer.getChildAt(i);
            if (position == i) {
                tab.setTextColor(textColorSelected);
            } else {
                tab.setTextColor(textColorUnselected);
            }
        }
    }

    public void setupWithViewPager(final ViewPager viewPager) {
        this.mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);

        tabContainer = new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        params.gravity = Gravity.CENTER;
        addView(tabContainer, params);

        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            // The tab count is taken from the adapter once; later adapter changes do not rebuild
            // the tabs.
            throw new IllegalArgumentException("请先设置 ViewPager 适配器");
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Titles must be String instances, or this cast throws.
            String title = (String) adapter.getPageTitle(i);
            final TextView tab = new TextView(getContext());
            // Zero width with weight 1 gives every tab the same share of the row after margins.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight=1.0f;
            layoutParams.gravity= Gravity.CENTER;
            layoutParams.setMargins(itemMargin, 0, itemMargin, 0);
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            if (i == 0) {
                tab.setTextColor(textColorSelected);
                // The first tab starts selected. Its width is unknown until layout, so a one-shot
                // layout listener stores it as the line width and removes itself.
                tab.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        tab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        indicatorWidth = tab.getWidth();
                        postInvalidate();
                    }
                });
            } else {
                tab.setTextColor(textColorUnselected);
            }
            // The index stored here is what onClick reads back.
            tab.setTag(i);
            tabContainer.addView(tab, layoutParams);
            tab.setOnClickListener(this);
        }
    }
}
