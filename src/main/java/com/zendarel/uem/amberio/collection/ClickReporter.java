/*
 * Routes clicks into the event store. Clicks on direct children of a RecyclerView detour through
 * ViewClickTracker's 800 ms throttle, which calls back into reportViewClick. There a second 500 ms
 * debounce, kept in this class's own timestamp, applies before the view's path tags and page name
 * are recorded as a click event.
 */
package com.zendarel.uem.amberio.collection;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;

import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.amberio.LibraryChecks;
import com.zendarel.uem.amberio.ViewTagUtil;
import com.zendarel.uem.amberio.nps.npsevent.NpsEventStore;
import com.zendarel.uem.amberio.nps.npsevent.NpsEventType;

import java.util.ArrayList;

public final class ClickReporter {

    private static long lastClickTime = 0;

    public static void reportRecyclerClick(View view) {
        if (view != null) {
            try {
                ViewParent parent = view.getParent();
                // Only the immediate parent is checked, so a view nested deeper inside a list item
                // takes the plain-view branch.
                if (parent != null && LibraryChecks.isRecyclerView(parent)) {
                    RecyclerView recyclerView = (RecyclerView) parent;
                    recyclerView.getChildAdapterPosition(view);
                    AmberUploader.mutedLog("onRecyclerViewItemClick");
                    ViewClickTracker.trackThrottledClick(view);
                    return;
                } else {
                    ClickReporter.reportViewClick(view);
                    return;
                }
            } catch (Exception e) {
                return;
            }
        }
    }

    public static void reportViewClick(View v) {
        // 快速返回：视图为空或防抖（防止快速重复点击）
        if (v == null) return;
        long timeSinceLastClick = System.currentTimeMillis() - ClickReporter.lastClickTime;
        if (timeSinceLastClick < 500) return;
        // The timestamp is set before the path lookup, so a click whose view yields no tags or no
        // page name still opens a new 500 ms window.
        ClickReporter.lastClickTime = System.currentTimeMillis();

        // 获取视图标签列表
        ArrayList tags = ViewTagUtil.getViewPath(v);
        if (tags != null && tags.size() != 0) {
            // 取第一个标签，若有第二个则一并取出（否则为空）
            String parentTag = (String) tags.get(0);
            String controlTag = "";
            if (tags.size() > 1) {
                controlTag = (String) tags.get(1);
            }

            // 获取控件名称
            String controlName = ViewTagUtil.getPageName(v);
            if (controlName != null) {
                // 记录事件
                NpsEventStore.recordEvent(parentTag, controlTag, NpsEventType.VIEW_ONCLCIK, controlName, v.getContext());
            }
        }
    }
}
