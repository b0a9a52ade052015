package cn.zendarel.pk.view.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a horizontal drag of at least MIN_DISTANCE pixels into onSwipe: -1 for right to left,
 * 1 for left to right. onSwipeEnd follows every finished touch.
 */
public class SwipeDetector {

    private static final int MIN_DISTANCE = 100;

    public interface SwipeCallback {
        void onSwipeEnd();

        void onSwipe(int direction);
    }

    private final SwipeCallback callback;
    private float downX;

    public SwipeDetector(SwipeCallback callback) {
        this.callback = callback;
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (Math.abs(dx) >= MIN_DISTANCE) {
                    callback.onSwipe(dx < 0 ? -1 : 1);
                }
                callback.onSwipeEnd();
                return true;
            default:
                return true;
        }
    }
}
