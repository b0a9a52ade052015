/*
 * Lets a caller switch off paging and touch handling entirely. While interceptScroll is true, both
 * touch methods return false without calling the superclass, so the pager neither pages nor
 * consumes events.
 */
package cn.zendarel.spms.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class OperationForbiddenViewPager extends ViewPager {

    private boolean interceptScroll; //默认不拦截


    public OperationForbiddenViewPager(Context context) {
        super(context);
    }

    public OperationForbiddenViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret = false;
        if (!interceptScroll) {
            try {
                // Any IllegalArgumentException thrown by the superclass handler is printed and the
                // event is reported as unhandled instead of crashing.
                ret = super.onTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret = false;
        if (!interceptScroll) {
            try {
                ret = super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public void setInterceptScroll(boolean interceptScroll){
        // Takes effect on the next touch event; a drag already in progress simply stops being
        // handled.
        this.interceptScroll = interceptScroll;
    }
}
