/*
 * A ViewPager whose touch handling catches an IllegalArgumentException from the base class, logs
 * its message, and treats the event as not handled.
 */
package com.zendarel.datamarket.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zendarel.datamarket.util.LogUtil;

public class ViewPagerFixed extends ViewPager {
    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean tag = false;
        try {
            tag = super.onTouchEvent(ev);
        }catch (IllegalArgumentException e){
            LogUtil.e("error",e.getMessage());
        }
        // On a caught exception false is returned, so the event is reported as not consumed.
        return  tag;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean tag = false;
        try {
            tag = super.onInterceptTouchEvent(ev);
        }catch (IllegalArgumentException e){
              LogUtil.e("error",e.getMessage());
        }
        // Same rule for interception: after an exception the pager does not take the gesture from
        // its children.
        return  tag;
    }
}
