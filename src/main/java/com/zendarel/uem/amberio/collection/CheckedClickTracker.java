/*
 * Debounces clicks from checkable buttons and rating bars, then passes them on to
 * ClickReporter.reportRecyclerClick. Both methods share one timestamp, so a check-box click
 * followed 30 ms later by a rating-bar click drops the second one.
 */
package com.zendarel.uem.amberio.collection;

import android.widget.CompoundButton;
import android.widget.RatingBar;

public final class CheckedClickTracker {

    /**
     * Shared by both entry points, and it starts at 0, so the first click always passes.
     */
    private static long lastClickTime = 0;

    public static void trackCheckedClick(CompoundButton cb) {
        // 防止重复点击：检查 50ms 内是否已记录点击
        long Nextclicktime = System.currentTimeMillis() - CheckedClickTracker.lastClickTime;
        if (Nextclicktime >= 50) {
            CheckedClickTracker.lastClickTime = System.currentTimeMillis();
            ClickReporter.reportRecyclerClick(cb);
            return;
        }
    }

    public static void trackRatingClick(RatingBar ratingBar) {
        // 同样的防重复机制，处理评分控件点击
        long currentTime = System.currentTimeMillis() - CheckedClickTracker.lastClickTime;
        if (currentTime >= 50) {
            CheckedClickTracker.lastClickTime = System.currentTimeMillis();
            ClickReporter.reportRecyclerClick(ratingBar);
            return;
        }
    }
}
