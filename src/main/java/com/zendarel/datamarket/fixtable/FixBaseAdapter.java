/*
 * Supplies FixTableView with the views for a table that has four parts: a fixed top-left header, a
 * header that scrolls sideways, and rows whose left cell stays put while the rest scrolls. The
 * table creates both headers and binds them at once when it rebuilds. It creates row holders by
 * view type and binds them by position.
 */
package com.zendarel.datamarket.fixtable;

import android.view.ViewGroup;

/**
 * Desc:
 *
 * 固定表格适配器基类，将主体表格分为四部分
 *
 * 这四部分分别为
 *
 * 左上，右上，左边和主体部分
 *
 */
public abstract class FixBaseAdapter<VH extends FixTableView.HolderView,TH extends FixTableView.LeftTopHolderView,SH extends FixTableView.ScrollTitleHolderView>{

    /**
     * 左上角View(左上角所有都不滚动)
     *
     * @param parent
     * @return
     */
    public abstract TH onCreateLeftTitleView(ViewGroup parent);

    /**
     * 右上角View(右上角横向可以滚动)
     *
     * @param parent
     * @return
     */
    public abstract SH onCreateScrollTitleView(ViewGroup parent);

    /**
     * 所有主体内容View
     *
     * @param parent
     * @param viewType
     * @return
     */
    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindLeftTopView(TH holder);

    public abstract void onBindScrollTitleView(SH holder);

    public abstract void onBindViewHolder(VH holder, int position);

    /**
     * The table uses the width as the left margin of its cover strip, and the height as the
     * strip's height.
     */
    public abstract int getLeftTitleViewWidth();

    public abstract int getLeftTitleViewHeight();


    /**
     * The default of 0 gives every row one view type, which is passed on to onCreateViewHolder.
     */
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * -1 equals RecyclerView.NO_ID, so rows have no stable ids unless a subclass overrides this.
     */
    public long getItemId(int position) {
        return -1;
    }

    public abstract int getItemCount();

}
