/*
 * Shows one TextView per ViewPager page in a row and draws a line under the current title.
 * setupWithViewPager must run after the pager has an adapter: it registers this view as page
 * listener, adds equal-weight titles tagged with their index, and records the first title's width
 * once it is laid out. While paging, onPageScrolled sums title widths into indicatorOffset and
 * calls invalidate so onDraw moves the line. onPageSelected recolours the titles, and tapping a
 * title calls setCurrentItem with its tag.
 */
package com.zendarel.impression.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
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
 * 类似于 TabLayout 的指示器控件
 */
public class ChangeableIndicatorLayout extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    // 偏移量
    private float indicatorOffset;
    private Paint mPaint;
    // 三个状态，分别为 SCROLL_STATE_IDLE SCROLL_STATE_DRAGGING SCROLL_STATE_SETTLING
    private int mState;

    private ViewPager mViewPager;

    private LinearLayout indicatorContainer;
    // 选中文字的颜色
    private int textColorSelected;
    // 未选中文字颜色
    private int textColorUnselected;

    // 选中时宽度
    private int selectedWidth;
    // 每个item间的边距
    private int itemMargin;
    private int textSize;

    // 默认为显示底部的指示条
    private boolean indicatorVisible;
    // 左右两边的边距
    private int leftPadding;

    private int screenWidth;

    public ChangeableIndicatorLayout(Context context) {
        this(context, null);
    }

    public ChangeableIndicatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChangeableIndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // 确保会进入到 onDraw 方法中绘制
        setWillNotDraw(false);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.sol_ChangeableIndicatorLayout);
        textColorSelected = a.getColor(R.styleable.sol_ChangeableIndicatorLayout_sol_indicator_layout_text_color, Color.RED);
        textColorUnselected = a.getColor(R.styleable.sol_ChangeableIndicatorLayout_sol_indicator_layout_text_uncolor, Color.YELLOW);
        int indicatorColor = a.getColor(R.styleable.sol_ChangeableIndicatorLayout_sol_indicator_indicator_color, Color.RED);
        indicatorVisible = a.getBoolean(R.styleable.sol_ChangeableIndicatorLayout_sol_indicator_layout_indicator_visible, true);
        // The fallback of 15 is in pixels, matching getDimensionPixelSize and the COMPLEX_UNIT_PX
        // used by setTextSize later.
        textSize = a.getDimensionPixelSize(R.styleable.sol_ChangeableIndicatorLayout_sol_indicator_layout_text_size, 15);
        a.recycle();

        // A quarter of the screen minus 12dp; for example, 1080 px at density 3 gives 270 - 36 =
        // 234 px. It shifts the line start in onPageScrolled and shortens the line by twice its
        // value in onDraw.
        leftPadding = screenWidth / 4 - dp(12);
        itemMargin = dp(5);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(indicatorColor);
        mPaint.setStrokeWidth(dp(5));
    }

    /**
     * Has to run before setupWithViewPager for the zero margin to reach the title layout params
     * built there; leftPadding becomes a fixed 53dp instead of the screen-based value.
     */
    public void resetSpacing() {
        itemMargin = 0;
        leftPadding = dp(53);
    }

    public void setupWithViewPager(ViewPager vp) {
        mViewPager = vp;
        // 关联 viewPager 监听就很明了了吧
        mViewPager.addOnPageChangeListener(this);
        // 将 LinearLayout 放置在视图上面
        indicatorContainer = new LinearLayout(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        lp.gravity = Gravity.CENTER;
        // The container fills this view; each title below has width 0 and weight 1, so the titles
        // share the width equally.
        addView(indicatorContainer, lp);

        // 放置上面设置的 viewpager 对应每个页面的标题
        PagerAdapter adapter = mViewPager.getAdapter();
        // Without an adapter there are no titles to build, so setup stops here with
        // IllegalArgumentException.
        if (adapter == null) throw new IllegalArgumentException("请先设置 ViewPager 适配器");
        // 这里不用 Tab 只用 TextView 来代替处理
        TextView tv;
        for (int i = 0; i < adapter.getCount(); i++) {
            // The cast needs getPageTitle to return a String or null; any other CharSequence
            // throws ClassCastException.
            CharSequence title = ((String) adapter.getPageTitle(i));
            tv = new TextView(getContext());
            LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            itemParam.weight = 1;
            itemParam.gravity = Gravity.CENTER;
            itemParam.setMargins(itemMargin, 0, itemMargin, 0);
            //设置子文本框的内容
            tv.setText(title);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            if (i == 0) {
                tv.setTextColor(textColorSelected);
                final TextView finalTv = tv;
                // The first title starts selected, but its width is unknown until layout. A
                // one-shot listener removes itself, stores that width in selectedWidth and posts a
                // redraw, so the line has a length before any scroll happens.
                tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        finalTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // 首次固定宽高
                        selectedWidth = finalTv.getWidth();
                        postInvalidate();
                    }
                });
            } else {
                tv.setTextColor(textColorUnselected);
            }
            // The Integer tag is the page index that onClick hands to setCurrentItem.
            tv.setTag(i);
            //将子文本框加入到容器内
            indicatorContainer.addView(tv, itemParam);
            tv.setOnClickListener(this);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The left edge adds every earlier title's width plus both margins, then the current
        // title's width and margins scaled by positionOffset, then leftPadding and one margin.
        // Example with itemMargin 15, 200 px titles, leftPadding 234, position 1 and offset 0.5:
        // 230 + 115 + 234 + 15 = 594.
        int tvWidth = 0;

        for (int i = 0; i < position; i++) {
            tvWidth += indicatorContainer.getChildAt(i).getWidth() + itemMargin * 2;
        }

        // 这里要保证每次都是在选中的 item 下面，所以会有一些 trick
        selectedWidth = indicatorContainer.getChildAt(position).getWidth();
        int paddingPixel = selectedWidth + itemMargin * 2;
        indicatorOffset = tvWidth + paddingPixel * positionOffset + leftPadding + itemMargin;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // 重置所有的 TextView
        TextView tv;
        // Every child is recoloured, so after each call only the title at position has the
        // selected colour.
        for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
            tv = (TextView) indicatorContainer.getChildAt(i);
            if (position == i) {
                tv.setTextColor(textColorSelected);
            } else {
                tv.setTextColor(textColorUnselected);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mState = state;
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        mViewPager.setCurrentItem((Integer) v.getTag());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indicatorVisible) {
            // The line runs along the bottom edge, starting at indicatorOffset and spanning
            // selectedWidth minus twice leftPadding.
            canvas.drawLine(indicatorOffset, getHeight(), indicatorOffset + selectedWidth - leftPadding * 2, getHeight(), mPaint);
        }
    }

    private int dp(int d) {
        // Converts with the system display metrics rather than this view's context resources.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, d, Resources.getSystem().getDisplayMetrics());
    }

}
