/*
 * Runs on TaskExecutor to close a foreground session started by AppOpenTask. When "opened" is 1 it
 * builds an OCInfo from the stored AppOpenTime and the given close time, broadcasts a code-101
 * notice to this app, records the session with the cached account info, then clears the open-state
 * keys. At most once per UTC day number it also calls UploadManager.retryFailedUpload. When
 * "opened" is not 1 nothing happens, so a second close for the same session is ignored.
 */
package com.zendarel.uem.upload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.bean.OCInfo;
import com.zendarel.uem.util.AppUtils2;
import com.zendarel.uem.util.PreferenceStore;

final class AppCloseTask extends BaseTask {
    /**
     * Used as the end time handed to buildOCInfo.
     */
    private long closeTime;
    private Context context;
    private UploadManager manager;
    private String ocId;

    AppCloseTask(UploadManager uploadManager, Context context, long stamp, String ocId) {
        this.manager = uploadManager;
        this.context = context;
        this.closeTime = stamp;
        this.ocId = ocId;
    }

    @Override
    public final void run() {
        if (PreferenceStore.getInstance(this.context).getInt("opened", 0) == 1) {
            try {

                long openTime = PreferenceStore.getInstance(this.context).readLong("AppOpenTime");

                OCInfo oc = AppUtils2.buildOCInfo(this.context, openTime, this.closeTime);
                Intent intent = new Intent(AmberUploader.joinWithUnderscore("com.zendarel.uem.noti_to_main", this.context.getPackageName()));
                Bundle bundle = new Bundle();
                bundle.putInt("data_int", 101);
                intent.putExtras(bundle);
                // The flag is set before refreshAccount runs, so later tasks reuse
                // manager.accountInfo instead of reloading it.
                if (!this.manager.accountLoaded.get()) {
                    this.manager.accountLoaded.set(true);
                    this.manager.refreshAccount(this.context);
                }
                this.context.sendBroadcast(intent);
                AppUtils2.recordOCInfo(this.context, oc, this.manager.accountInfo, ocId);
                // Resetting these keys makes the next AppOpenTask take its opened == 0 branch and
                // start a fresh session.
                PreferenceStore.getInstance(this.context).putInt("opened", 0);
                PreferenceStore.getInstance(this.context).putLong("AppOpenTime", 0L);
                PreferenceStore.getInstance(this.context).putLong("lastRecordTime", 0L);

                // retry pending uploads at most once per day
                long currentTime = System.currentTimeMillis();
                long day = PreferenceStore.getInstance(this.context).getLong("last_execute_upload");
                // Example: at 172,800,000 ms the day number is 2; a later close on the same day
                // computes 2 again and skips the retry.
                if (day != currentTime / 86400000L) {
                    PreferenceStore.getInstance(this.context).putLong("last_execute_upload", currentTime / 86400000L);
                    UploadManager.getInstance();
                    UploadManager.retryFailedUpload(this.context.getApplicationContext());
                }
                return;
            } catch (Exception localException) {
                return;
            }
        }
    }
}
