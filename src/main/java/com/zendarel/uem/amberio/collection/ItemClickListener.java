/*
 * Forwards each click on the bound item view to ViewClickTracker's 800 ms throttled report.
 */
package com.zendarel.uem.amberio.collection;

import android.view.View;

// 列表项点击监听器实现
final class ItemClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        ViewClickTracker.trackThrottledClick(view);
    }
}
