/*
 * Handles one foreground or background switch, as AppUtils2.isAppInBackground reports it when the
 * task runs. In the background case it closes the session that started at AppOpenTime the way
 * AppCloseTask does, then retries uploads without a daily limit. In the foreground case, after a
 * background switch, it creates a new ocinfo_id, broadcasts code 404 with it, and uploads through
 * uploadOnStart. Either foreground path sets sessionOpen and stores AppOpenTime and lastRecordTime
 * as the session's start and latest activity.
 */
package com.zendarel.uem.upload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.bean.OCInfo;
import com.zendarel.uem.util.AppUtils2;
import com.zendarel.uem.util.PreferenceStore;

import java.util.UUID;

final class AppOpenTask extends BaseTask {
    private Context context;
    private UploadManager manager;

    AppOpenTask(UploadManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void run() {
        boolean isBackground = AppUtils2.isAppInBackground(this.context);
        long AppOpenTime = PreferenceStore.getInstance(this.context).readLong("AppOpenTime");
        if (isBackground) {
            //切换后台
            this.manager.uploading.compareAndSet(false, true);
            this.manager.sessionOpen.set(false);
            // An AppOpenTime of 0 means no session is open or it was already closed, so nothing is
            // recorded.
            if (AppOpenTime == 0L){
            } else {
                try {
                    long currentTime = System.currentTimeMillis();
                    OCInfo oc = AppUtils2.buildOCInfo(this.context, AppOpenTime, currentTime);
                    if (!this.manager.accountLoaded.get()) {
                        this.manager.accountLoaded.set(true);
                        this.manager.refreshAccount(this.context);
                    }
                    Intent intent = new Intent(AmberUploader.joinWithUnderscore("com.zendarel.uem.noti_to_main", this.context.getPackageName()));
                    Bundle bundle = new Bundle();
                    bundle.putInt("data_int", 101);
                    intent.putExtras(bundle);
                    this.context.sendBroadcast(intent);
                    // The stored ocinfo_id is the one created when this session began, tying the
                    // record to the earlier 404 broadcast.
                    AppUtils2.recordOCInfo(this.context, oc, this.manager.accountInfo, PreferenceStore.getInstance(this.context).getString("ocinfo_id", ""));
                    PreferenceStore.getInstance(this.context).putInt("opened", 0);
                    PreferenceStore.getInstance(this.context).putLong("AppOpenTime", 0L);
                    PreferenceStore.getInstance(this.context).putLong("lastRecordTime", 0L);
                    UploadManager.retryFailedUpload(this.context);
                } catch (Exception localException) {
                }
            }
        } else {
            //切换至前台
            long uploadTime = System.currentTimeMillis();
            // compareAndSet(true, true) only reads the flag: it is true only if a background
            // switch came since the last foreground, so the very first open makes no hot-start
            // upload.
            if (this.manager.uploading.compareAndSet(true, true)) {
                // Dropping the dashes leaves 32 hex characters.
                String ocid = UUID.randomUUID().toString().replace("-", "");
               PreferenceStore.getInstance(this.context).putString("ocinfo_id", ocid);
                Intent intent = new Intent(AmberUploader.joinWithUnderscore("com.zendarel.uem.noti_to_main", this.context.getPackageName()));
                Bundle localBundle = new Bundle();
                localBundle.putInt("data_int", 404);
                localBundle.putString("data_int2", ocid);
                intent.putExtras(localBundle);
                this.context.sendBroadcast(intent);
                AmberUploader.mutedLog("热启动上传");
                UploadManager.uploadOnStart(this.context, uploadTime, PreferenceStore.getInstance(this.context).getString("ocinfo_id", ""));
                // Clearing the flag after the upload stops further foreground checks from
                // repeating it until the app goes to background again.
                this.manager.uploading.compareAndSet(true, false);
            }
            int opened = PreferenceStore.getInstance(this.context).getInt("opened", 0);
            this.manager.sessionOpen.set(true);
            // opened == 0 starts a new session with both timestamps set to now; otherwise the
            // session continues, AppOpenTime is kept (or set now if it was 0) and only
            // lastRecordTime moves.
            if (opened == 0){
                PreferenceStore.getInstance(this.context).putInt("opened", 1);
                PreferenceStore.getInstance(this.context).putLong("lastRecordTime", uploadTime);
                PreferenceStore.getInstance(this.context).putLong("AppOpenTime", uploadTime);
                AmberUploader.mutedLog("可以强杀验证了");
            }else{
                //连续时长
                if (AppOpenTime == 0L)
                   PreferenceStore.getInstance(this.context).putLong("AppOpenTime", uploadTime);
                PreferenceStore.getInstance(this.context).putLong("lastRecordTime", uploadTime);
            }
        }
    }
}
