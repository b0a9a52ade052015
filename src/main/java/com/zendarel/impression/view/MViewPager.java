/*
 * Lets swipe paging be switched off with setTouchLocked. While touch is locked, both touch hooks
 * return false, so the pager neither intercepts nor consumes events and leaves them to child views
 * and parents.
 */
package com.zendarel.impression.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MViewPager extends ViewPager {
    private boolean touchLocked = false;
    private boolean itemSwitchLocked = false;// 当主动只能切换item时，不允许左右滑动，即锁定
    public MViewPager(Context context) {
        super(context);
    }

    public MViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(touchLocked)
            return false;
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(touchLocked){
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Scrolling is blocked only when touch and item switching are both locked; either flag
        // alone lets scrolls through.
        if (!touchLocked || !itemSwitchLocked) {
            /* 只有触摸锁定且item切换锁定时才不允许滑动 */
            super.scrollTo(x, y);
        }
    }
    public void setTouchLocked(boolean isLock){
        this.touchLocked = isLock;
    }
    @Override
    public void setCurrentItem(int item){
        // While itemSwitchLocked is set, page changes made in code are dropped with no effect.
        if (!itemSwitchLocked) {//当没有只能主动进行切换的时候
            super.setCurrentItem(item);//进行切换
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll){
        if (!itemSwitchLocked) {//当没有只能主动进行切换的时候
            super.setCurrentItem(item, smoothScroll);//进行切换
        }
    }
}
