package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for FlycoTabLayout (only an AndroidX build is served): the app's own segment tabs
 * (cn.zenbevo.cmss.lib.widget.tablayout) under the library's name.
 */
public class SegmentTabLayout extends cn.zenbevo.cmss.lib.widget.tablayout.SegmentTabLayout {

    public SegmentTabLayout(Context context) {
        super(context);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
