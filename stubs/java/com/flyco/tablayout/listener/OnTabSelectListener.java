package com.flyco.tablayout.listener;

/** Stand-in for FlycoTabLayout (only an AndroidX build is served): told when a tab is tapped. */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
