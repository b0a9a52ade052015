/*
 * Attaches throttled click listeners to RecyclerView item views and offers entry points into
 * ClickReporter. The throttled path adds an 800 ms window here on top of ClickReporter's own 500
 * ms window.
 */
package com.zendarel.uem.amberio.collection;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class ViewClickTracker {

    private static long lastClickTime = 0;

    public static void bindHolderClick(RecyclerView.ViewHolder holder) {
        // 如果视图未设置点击监听器，则设置防抖点击监听器
        if (holder != null) {
            View itemView = holder.itemView;
            // Only views without a listener get one, so an app's own item click handler is not
            // replaced and a rebind adds no second tracking listener.
            if (itemView != null && !itemView.hasOnClickListeners()) {
                itemView.setOnClickListener(new ItemClickListener());
            }
        }
    }

    public static void trackViewClick(View view) {
        // 直接委托给统一的点击报告器
        ClickReporter.reportViewClick(view);
    }

    public static void reportClick(View view) {
        // 直接委托给统一的点击报告器
        ClickReporter.reportViewClick(view);
    }

    public static void reportClickDirect(View view) {
        // 直接委托给统一的点击报告器
        ClickReporter.reportViewClick(view);
    }

    public static void trackThrottledClick(View view) {
        // 防抖率控制：检查距离上次点击是否超过800ms
        if (System.currentTimeMillis() - ViewClickTracker.lastClickTime >= 800) {
            ViewClickTracker.lastClickTime = System.currentTimeMillis();
            ClickReporter.reportViewClick(view);
            return;
        }
    }
}
