/*
 * Row-click callback. The default background resource of -1 leaves row roots without a background
 * or click listener.
 */
package com.zendarel.datamarket.fixtable;

public abstract class OnFixItemClickListener {

    private static final int DEFAULT = -1;

    /**
     * @param position 点击行的位置
     */
    public abstract void onFixItemClicked(int position);

    public int itemBackGroundResource() {
        return DEFAULT;
    }

}
