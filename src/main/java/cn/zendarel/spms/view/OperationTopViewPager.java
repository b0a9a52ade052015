/*
 * Lets the pager take over a drag only when it starts below a set screen Y, has moved more than
 * mOffset pixels sideways, and is more horizontal than vertical. In every other case the
 * superclass decides, so vertical drags and drags that start near the top can go to other views.
 */
package cn.zendarel.spms.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class OperationTopViewPager extends ViewPager {

    /**
     * Measured in raw screen pixels, with no dp conversion.
     */
    private int mOffset = 20;//偏移量  小于此值viewPager不响应 同时Touch事件传递给父控件
    /**
     * downX and downY are raw screen coordinates from ACTION_DOWN; uninterceptY is compared with
     * downY and stays 0 until setUninterceptY is called.
     */
    private int downX,downY,uninterceptY;

    public OperationTopViewPager(Context context) {
        super(context);
    }

    public OperationTopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();

                break;
            case MotionEvent.ACTION_MOVE:

                int moveY = (int) ev.getRawY();
                int moveX = (int) ev.getRawX();
                // Example: with uninterceptY 300, a down at (100, 500) and a move to (130, 510)
                // gives dx 30 > 20 and 30 > 10, so the pager intercepts at once; a down at y 250
                // never takes this path.
                if (downY > uninterceptY ) { //屏蔽点
                    if (Math.abs(moveX - downX) > mOffset) { //达到偏移
                        if (Math.abs(moveX - downX) > Math.abs(moveY - downY)) { //水平方向滑动大于竖直方向
                            return true;
                        }
                    }
                }

                break;
        }
        // Calls that do not match fall through here, which also lets ViewPager track ACTION_DOWN
        // for its own drag handling.
        return super.onInterceptTouchEvent(ev);
    }

    public void setUninterceptY(int y){
        uninterceptY = y;
    }
}
