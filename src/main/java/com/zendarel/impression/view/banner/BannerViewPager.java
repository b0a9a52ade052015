/*
 * Auto-advancing banner carousel built from a ViewPager, a row of indicator dots and a title line.
 * setData installs the adapter, swaps the ViewPager's private Scroller by reflection so page
 * changes animate in 100 ms, and starts on page count*1000 so that pager positions map to items by
 * position % mItemCount. A Handler message loop moves one page forward every intervalMs while
 * autoPlay is on and there is more than one item; setScroll starts or stops that loop and is
 * driven by touch, attach and setData. Page selection updates the title and the indicator states.
 */
package com.zendarel.impression.view.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.impression.bean.BannerItemBean;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 广告轮播ViewPager
 */
public class BannerViewPager extends FrameLayout {

    /**
     * Number of banner items, used as the modulus for every position-to-index mapping; it starts
     * at 1 so nothing divides by zero before data arrives, but an empty list in setData sets it to
     * 0.
     */
    private int mItemCount;

    private ViewPager mViewPager;

    /**
     * The what code of the auto-advance messages; the handler acts on no other code.
     */
    private int loopMessageWhat = 0;
    /**
     * Whether an auto-advance message is pending, so setScroll neither posts a second one nor
     * cancels when none is queued.
     */
    private boolean timerRunning;
    private boolean titleEnabled;
    private boolean autoPlay;
    /**
     * Delay between automatic page changes in milliseconds, set to 3000 by init.
     */
    private int intervalMs;

    private ViewPager.PageTransformer pageTransformer;
    private BannerPagerAdapter pagerAdapter;
    private LinearLayout indicatorContainer;
    private BaseIndicator indicatorView;

    private boolean showIndicators;
    private TextView sloganView;


    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        titleEnabled = true;
        autoPlay = true;
        mItemCount = 1;
        intervalMs = 3000;
        initViews();
        initPageListener();
        // mHandler is set by its field initializer, which runs right after super() and before
        // init, so it exists here; with mItemCount still 1 this first message only marks the timer
        // as stopped.
        mHandler.sendEmptyMessageDelayed(loopMessageWhat, intervalMs);
        timerRunning = true;
        // setDataWithIndicators overrides this flag before setData reads it.
        showIndicators=true;
    }

    private void initPageListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTitleSlogan(position);
                // Dots exist only for multiple items, so a container with 0 or 1 child is left
                // alone.
                if (indicatorContainer.getChildCount() > 1) {
                    for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
                        // With 4 items, position 4001 gives 4001 % 4 = 1, so the second dot is
                        // focused and the rest are cleared.
                        if (i == position % mItemCount)
                            ((BaseIndicator) indicatorContainer.getChildAt(i)).setState(true);
                        else
                            ((BaseIndicator) indicatorContainer.getChildAt(i)).setState(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initViews() {
        View root = View.inflate(getContext(), R.layout.sol_layout_bannerviewpager, this);
        mViewPager = root.findViewById(R.id.sol_viewPager_banner);
        indicatorContainer = root.findViewById(R.id.sol_bannerIndicators);
        sloganView=root.findViewById(R.id.sol_bannerTitle);
        // Keeps up to 3 pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(3);
    }

    private ImageLoader2 imageLoader;

    public BannerViewPager setData(List<BannerItemBean> data, int style, ImageLoader2 imageLoader) {
        this.imageLoader = imageLoader;
        pagerAdapter = new BannerPagerAdapter(this);
        pagerAdapter.setData(data, style);
        // data.size() becomes the modulus; an empty list makes it 0, and setTitleSlogan(0) below
        // would then throw ArithmeticException.
        mItemCount = data.size();
        mViewPager.setAdapter(pagerAdapter);
        // 通过反射替换ViewPager的Scroller以控制滑动时长
        try {
            // Reflection on ViewPager's private mScroller field; if it fails, the stack trace is
            // printed and the default scroller stays in place.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            Scroller mScroller = new DurationScroller(mViewPager.getContext(), new LinearInterpolator());
            ((DurationScroller) mScroller).setDuration(100);
            mField.set(mViewPager, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mItemCount > 1) {
            // With 5 items the pager starts at 5000, and 5000 % 5 = 0 shows the first item with
            // 5000 pages of room to swipe backward.
            mViewPager.setCurrentItem(mItemCount * 1000);
        } else
            mViewPager.setCurrentItem(mItemCount);

        if (mItemCount > 1&&showIndicators)
            setIndicators(data.size());

        // Position 0 matches the start page, since count*1000 % count is always 0.
        setTitleSlogan(0);
        // Starts the auto-advance loop if no message is pending.
        setScroll(true);
        return BannerViewPager.this;
    }

    /**
     * The flag has to be set before delegating, because setData reads it when deciding whether to
     * build dots.
     */
    public BannerViewPager setDataWithIndicators(List<BannerItemBean> data,boolean showIndicators, int style, ImageLoader2 imageLoader) {
        this.showIndicators=showIndicators;
        return setData(data, style, imageLoader);
    }

    private void setTitleSlogan(int position) {
        if(titleEnabled) {
            // Visibility changes only when the current state differs, so repeated calls do no
            // extra work.
            if (sloganView.getVisibility() == View.GONE)
                sloganView.setVisibility(View.VISIBLE);

            // With 5 items, position 5002 maps to index 5002 % 5 = 2.
            String title=pagerAdapter.getData().get(position%mItemCount).getTitle();
            sloganView.setText(title);
        }else{
            if (sloganView.getVisibility() == View.VISIBLE)
                sloganView.setVisibility(View.GONE);
        }
    }


    /**
     * The Handler uses the Looper of the thread that constructs the view, so its callback runs on
     * that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each loop message moves one page forward and queues the next, so the loop keeps
            // itself going; once autoPlay is off or there is at most one item, it stops and clears
            // timerRunning so setScroll can restart it.
            if (msg.what == loopMessageWhat && autoPlay && mItemCount > 1) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                mHandler.sendEmptyMessageDelayed(loopMessageWhat, intervalMs);
                timerRunning = true;
            } else if (msg.what == loopMessageWhat) {
                timerRunning = false;
            }

            // Returning false lets Handler also run its own handleMessage.
            return false;
        }
    });

    private void setIndicators(int count) {
        indicatorContainer.removeAllViews();
        BaseIndicator target;
        for (int i = 0; i < count; i++) {
            // With no custom indicator, each item gets a 5x5dp RoundImgIndicator with 3dp margins
            // on the left and right.
            if (indicatorView == null) {
                target = new RoundImgIndicator(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpToPx(getContext(), 5), dpToPx(getContext(), 5));
                params.setMargins(dpToPx(getContext(), 3), 0, dpToPx(getContext(), 3), 0);
                target.setLayoutParams(params);
                indicatorContainer.addView(target);
            } else {
                target = getIndicatorView();
                ViewParent parent = target.getParent();
                if (parent != null)
                    ((ViewGroup) parent).removeView(target);
                indicatorContainer.addView(target);
            }
        }
        ((BaseIndicator) indicatorContainer.getChildAt(0)).setState(true);
    }

    /**
     * Delegates to the loader given to setData; calling it before setData finds imageLoader null.
     */
    public void loadImage(Context context, ImageView imageView, Object url) {
        imageLoader.load(context, url, imageView);
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    private ItemClickListener itemClickListener;

    /**
     * Reports the data index rather than the pager position, so page 5003 with 5 items reports 3;
     * with no listener nothing happens.
     */
    protected void dispatchItemClick(View view) {
        if (itemClickListener != null)
            itemClickListener.onItemClick(view, mViewPager.getCurrentItem() % mItemCount);
    }

    /**
     * Turning this off doesn't remove a queued message; the handler sees the flag when that
     * message arrives and stops.
     */
    public BannerViewPager setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return BannerViewPager.this;
    }



    public BannerViewPager setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
        return BannerViewPager.this;
    }

    protected BaseIndicator getIndicatorView() {
        return indicatorView;
    }



    /**
     * At density 2.0, 5dp gives 10px; the cast drops any fraction.
     */
    private int dpToPx(Context ctx, float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, ctx.getResources().getDisplayMetrics());
    }


    /**
     * Scroller that uses its own duration field for every scroll, whatever duration the caller
     * asks for.
     */
    private class DurationScroller extends Scroller {
        private int duration;

        public DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
            duration = 500;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The duration argument is ignored in favour of this.duration.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

    }

    public BannerViewPager setPageTransformer(ViewPager.PageTransformer pageTransformer) {
        this.pageTransformer = pageTransformer;
        mViewPager.setPageTransformer(true, pageTransformer);
        // A 30px gap between pages is added whenever a transformer is set.
        mViewPager.setPageMargin(30);
        return BannerViewPager.this;
    }

    public BannerViewPager setTitleEnabled(boolean titleEnabled) {
        this.titleEnabled = titleEnabled;
        // Refreshes only after setData, because setTitleSlogan reads the adapter's data.
        if (pagerAdapter != null)
            setTitleSlogan(mViewPager.getCurrentItem());
        return BannerViewPager.this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching restarts the loop that onDetachedFromWindow stopped.
        setScroll(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending message so the handler doesn't page a detached view, and clears the
        // flag so setScroll can start again.
        mHandler.removeMessages(loopMessageWhat);
        timerRunning = false;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A finger down pauses auto-advance, and move, up or cancel resume it; whether to
        // intercept is still decided by FrameLayout.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                setScroll(true);
                break;
            case MotionEvent.ACTION_DOWN:
                setScroll(false);
                break;
            case MotionEvent.ACTION_UP:
                setScroll(true);
                break;
            case MotionEvent.ACTION_MOVE:
                setScroll(true);
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }


    /**
     * Acts only while autoPlay is on: it starts the loop only when nothing is pending and there
     * are several items, and stops it only when it is running.
     */
    private synchronized void setScroll(boolean scroll) {
        if (autoPlay) {
            if (!timerRunning && scroll && mItemCount > 1) {
                mHandler.sendEmptyMessageDelayed(loopMessageWhat, intervalMs);
                timerRunning = true;
            } else if (timerRunning && !scroll) {
                mHandler.removeMessages(loopMessageWhat);
                timerRunning = false;
            }
        }
    }
}
