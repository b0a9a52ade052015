/*
 * A background task that stores one serialized page in NpsEventStore. When checkLimit is set, it
 * then compares the stored page count against the configured threshold. If the threshold is
 * reached and the app is in the foreground, it broadcasts a package-specific notification carrying
 * id 1498. PageTracker queues it on TaskExecutor, and only its flush path passes checkLimit as
 * true.
 */
package com.zendarel.uem.amberio.nps.npspage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.amberio.nps.npsevent.NpsEventStore;
import com.zendarel.uem.upload.BaseTask;
import com.zendarel.uem.util.AppUtils2;
import com.zendarel.uem.util.UploadSettings;

final class PageEventTask extends BaseTask {
    private Context context;
    private String pageJson;
    private boolean checkLimit;

    PageEventTask(Context context, String pageJson, boolean checkLimit) {
        this.context = context;
        this.pageJson = pageJson;
        this.checkLimit = checkLimit;
    }

    @Override
    public final void execute() {
        // The page is stored before the limit check and regardless of checkLimit, so the count
        // read below already includes it.
        NpsEventStore.getInstance(context).insertPage(this.pageJson, 81);
        if (checkLimit) {
            int nbp = new UploadSettings().getNbpCounts(context);
            int uploadControl = new UploadSettings().getUploadControl(context);
            int nb = new UploadSettings().getNbp(context);
            // The threshold applies only when the nbp count is nonzero, upload control is exactly
            // 1, and the nbp setting is nonzero. For example, with a count setting of 50, the 50th
            // stored page triggers the broadcast.
            if (nbp != 0 && 1 == uploadControl && nb != 0) {
                int pageCount = NpsEventStore.getInstance(context).countPages();
                if (pageCount >= nbp) {
                    AmberUploader.mutedLog("无埋点页面访问数据量触发阈值 " + nbp + "  " + pageCount);
                    if (context != null && !AppUtils2.isAppInBackground(context)) {
                        Intent intent = new Intent();
                        // The action name is joined with the host package name, so only receivers
                        // listening for this app's variant of the action get it.
                        intent.setAction(AmberUploader.joinWithUnderscore("com.zendarel.uem.noti_to_remote", context.getPackageName()));
                        Bundle extras = new Bundle();
                        extras.putInt("noti_romote_key_id", 1498);
                        intent.putExtras(extras);
                        context.sendBroadcast(intent);
                    }
                }
            }
        }
    }
}
