/*
 * Background task that stores one event record. When upload control is 1, nbp is nonzero and a
 * nonzero count threshold is set, it broadcasts an upload request once the stored count reaches
 * that threshold.
 */
package com.zendarel.uem.amberio.nps.tracking;

import android.content.Context;

import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.amberio.nps.npsevent.NpsEventStore;
import com.zendarel.uem.upload.BaseTask;
import com.zendarel.uem.util.UploadSettings;

final class EventVisitTask extends BaseTask {
    private String eventName;
    private Context context;

    EventVisitTask(Context context, String eventName) {
        this.context = context;
        this.eventName = eventName;
    }

    @Override
    public final void execute() {
        // 插入事件访问记录
        NpsEventStore.getInstance(context).insertEvent(eventName, 84);

        // 获取统计配置
        int collectMode = new UploadSettings().getUploadControl(context);
        int collectEnabled = new UploadSettings().getNbp(context);
        int thresholdCount = new UploadSettings().getNbpCounts(context);

        if (thresholdCount != 0 && 1 == collectMode && collectEnabled != 0) {
            // Compared against the threshold: with a threshold of 20, a count of 20 triggers and
            // 19 does not. While the count stays at or above 20, each further event broadcasts
            // again.
            int eventCount = NpsEventStore.getInstance(context).countEvents();

            if (eventCount >= thresholdCount) {
                AmberUploader.mutedLog("无埋点事件访问数据量触发阈值 " + thresholdCount + "  " + eventCount);
                EventTracker.sendUploadBroadcast(context, 1598);
            }
        }
    }
}
