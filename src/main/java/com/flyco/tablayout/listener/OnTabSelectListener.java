package com.flyco.tablayout.listener;

/**
 * Both callbacks receive only a position index and return nothing. It extends the app's own tab
 * listener, so the segment tabs (the app's, under the library's name) take it.
 */
public interface OnTabSelectListener extends cn.zenbevo.cmss.lib.widget.tablayout.OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
