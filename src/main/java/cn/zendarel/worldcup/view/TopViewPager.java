/*
 * ViewPager that claims a gesture once the finger has moved more than mOffset pixels sideways and
 * further sideways than vertically, so horizontal swipes win over children that might take them
 * too.
 */
package cn.zendarel.worldcup.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TopViewPager extends ViewPager {
    public TopViewPager(Context context) {
        super(context);
    }

    public TopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    private int mOffset = 10;
    /**
     * Raw screen coordinates of the last down event, unaffected by the pager's own scroll.
     */
    private int downX, downY;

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
                // Example: down at (100,200) and a move to (115,205) give dx 15, above 10 and
                // above dy 5, so it intercepts; a move to (108,240) has dx 8 and falls through to
                // ViewPager.
                if (Math.abs(moveX - downX) > mOffset && Math.abs(moveX - downX) > Math.abs(moveY - downY)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
