/*
 * Claims any drag that moves at least as far horizontally as vertically, so this list and not an
 * enclosing vertical scroller handles sideways swipes. Vertical drags keep the result RecyclerView
 * computed itself.
 */
package cn.zendarel.spms.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 解决RecyclerView 和ScrollView共存滑动冲突的问题。
 */
public class ScrollRecyclerView extends RecyclerView {

    private float downX;
    private float downY;

    public ScrollRecyclerView(Context context) {
        super( context );
    }

    public ScrollRecyclerView(Context context, AttributeSet attrs) {
        super( context, attrs );
    }

    public ScrollRecyclerView(Context context, AttributeSet attrs, int defstyle) {
        super( context, attrs, defstyle );
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // The superclass runs first on every event so RecyclerView keeps its own touch state; its
        // result is kept unless overridden below.
        boolean b = super.onInterceptTouchEvent( e );

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is in view-local coordinates and is the origin for the later
                // distance checks.
                downX = e.getX();
                downY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = e.getX();
                float moveY = e.getY();
                float diffX = Math.abs( moveX - downX );
                float diffY = Math.abs( moveY - downY );
                // A move with no displacement is ignored; diagonal ties (diffX == diffY) count as
                // horizontal.
                if (diffX > 0 || diffY > 0) {
                    if (diffX >= diffY) {
                        // Asks the parents to stop intercepting for the rest of the gesture, then
                        // claims it here.
                        requestDisallowInterceptTouchEvent( true );
                        b = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The up event is never intercepted, so a plain tap can still reach the child.
                b = false;
                break;
        }
        return b;
    }
}
