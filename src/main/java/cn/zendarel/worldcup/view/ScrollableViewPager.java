/*
 * ViewPager whose paging can be switched off: while interceptScroll is true it neither intercepts
 * nor handles touches, so gestures go to its children and pages do not swipe. With it false, the
 * default, it acts as a plain ViewPager, except that an IllegalArgumentException from its touch
 * handling is printed and the event reported as unhandled.
 */
package cn.zendarel.worldcup.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollableViewPager extends ViewPager {
    private boolean interceptScroll ;
    public ScrollableViewPager(Context context) {
        super(context);
    }

    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!interceptScroll) {
            try {
                return super.onTouchEvent(event);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        return false;

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Down is never intercepted, so children always receive it; while paging is allowed,
        // ViewPager still records it so a later drag can be detected.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!interceptScroll) {
                super.onInterceptTouchEvent(event);
            }
            return false;
        }
        if (!interceptScroll) {
            try {
                return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Takes effect from the next touch event; a gesture already under way simply stops being
     * handled by the pager.
     */
    public void setInterceptScroll(boolean interceptScroll) {
        this.interceptScroll = interceptScroll;
    }
}
