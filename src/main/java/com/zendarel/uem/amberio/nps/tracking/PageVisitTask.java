/*
 * Background task that stores one page record, then applies the same threshold check as
 * EventVisitTask with its own record code and broadcast id.
 */
package com.zendarel.uem.amberio.nps.tracking;

import android.content.Context;

import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.amberio.nps.npsevent.NpsEventStore;
import com.zendarel.uem.upload.BaseTask;
import com.zendarel.uem.util.UploadSettings;

// 页面访问任务
final class PageVisitTask extends BaseTask {
    private String pageName;
    private Context context;

    PageVisitTask(Context context, String pageName) {
        this.context = context;
        this.pageName = pageName;
    }

    @Override
    public final void execute() {
        // 插入页面访问事件
        NpsEventStore.getInstance(context).insertPage(pageName, 82);

        // 获取统计配置
        int collectMode = new UploadSettings().getUploadControl(context);
        int collectEnabled = new UploadSettings().getNbp(context);
        // A threshold of 0 turns the check off, and only upload-control value 1 turns it on. Other
        // nonzero modes that let trackPage queue this task store the page without ever
        // broadcasting.
        int thresholdCount = new UploadSettings().getNbpCounts(context);

        // 阈值触发机制：当事件计数达到阈值时发送通知
        if (thresholdCount != 0 && 1 == collectMode && collectEnabled != 0) {
            int eventCount = NpsEventStore.getInstance(context).countEvents();

            // 达到阈值时触发
            if (eventCount >= thresholdCount) {
                AmberUploader.mutedLog("无埋点页面访问数据量触发阈值 " + thresholdCount + "  " + eventCount);
                EventTracker.sendUploadBroadcast(context, 1498);
            }
        }
    }
}
