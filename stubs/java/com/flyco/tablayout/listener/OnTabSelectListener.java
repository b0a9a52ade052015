package com.flyco.tablayout.listener;

/** Stand-in for FlycoTabLayout (only an AndroidX build is served): the app's own tab listener under the library's name. */
public interface OnTabSelectListener extends cn.zenbevo.cmss.lib.widget.tablayout.OnTabSelectListener {
}
