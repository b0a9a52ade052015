/*
 * A ScrollView that decides, on the first move of each gesture, whether the finger travels mostly
 * vertically. If it does, the view scrolls itself by hand and consumes the rest of that gesture's
 * moves instead of passing them on. The fields below carry that decision from one touch event to
 * the next, and it is reset on up or cancel.
 */
package com.zendarel.datamarket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ChartScrollView extends ScrollView {

    public ChartScrollView(Context context) {
        super(context);
    }

    public ChartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChartScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The last touch position, reset on each down and moved forward after each vertical scroll
     * step so that the next delta is measured from the previous move.
     */
    private float startX;
    private float startY;
    private boolean isFirstMove = true; // 是否是滑动过程中第一次MOVE_ACTION事件
    private boolean isMoveY = false; // 是否纵向滚动

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            isFirstMove = true;
            startX = event.getX();
            startY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            // A second finger closes the first-move window, so a multi-touch gesture never turns
            // on vertical handling.
            isFirstMove = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float moveX = event.getX();
            float moveY = event.getY();
            // 仅当第一次MOVE_ACTION事件判断是否为纵向滚动
            if (Math.abs(moveX - startX) <= Math.abs(moveY - startY)
                    && isFirstMove) {
                isMoveY = true;
            }
            if (isFirstMove) {
                isFirstMove = false;
            }
            // 纵向滚动
            if (isMoveY) {
                // The delta is old minus new; e.g. startY 300 and moveY 280 calls scrollBy(0, 20).
                // Returning true keeps this move from super and the children.
                this.scrollBy(0, (int) (startY - moveY));
                startX = moveX;
                startY = moveY;
                return true;
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // 监听到UP_ACTION即恢复默认状态
            isMoveY = false;
        }
        return super.dispatchTouchEvent(event);
    }
}
