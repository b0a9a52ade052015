/*
 * A HorizontalScrollView that reports each change of its scroll position to one listener;
 * FixTableView uses it to keep the header and all row strips at one horizontal offset.
 */
package com.zendarel.datamarket.fixtable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Desc:  可以监听滚动变化的ScrollView
 */
public class FixHorizontalScrollView extends HorizontalScrollView {


    //滚动监听
    private OnFixScrollChangeListener mScrollListener;

    public FixHorizontalScrollView(Context context) {
        super(context);

    }

    public FixHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public FixHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Runs after the superclass has applied the scroll. The listener gets the new left offset l,
     * then getScrollX() and getScrollY() in its t and oldl slots, and this view so it can skip the
     * source while syncing.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null) {
            mScrollListener.onScrollChanged(l, getScrollX(), getScrollY(), FixHorizontalScrollView.this);
        }
    }

    /**
     * 滚动监听
     */
    public interface OnFixScrollChangeListener {
        /**
         * l 左方向滚动
         * t 上方向滚动
         * view
         */
        void onScrollChanged(int l, int t, int oldl, FixHorizontalScrollView view);
    }

    /**
     * Only one listener is kept, so a later call replaces it. Passing null stops reporting, which
     * FixTableView does while it rebuilds the header.
     */
    public void setOnFixScrollChangeListener(OnFixScrollChangeListener onScrollChangeListener) {
        mScrollListener = onScrollChangeListener;
    }
}
