/*
 * Runs periodic upload checks through an UploadHandler on the main looper, with message 0 for
 * event or page data and message 1 for nbp. start marks the scheduler started and posts both
 * checks. Screen-off removes pending messages and disables it; screen-on re-enables it and
 * re-posts them, but only after start has run. Intervals and switches are re-read from preferences
 * each time scheduleChecks runs, so changes apply at the next start or screen-on.
 */
package com.zendarel.uem.upload;

import android.content.Context;
import android.os.Looper;

import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.util.PreferenceStore;

import java.util.concurrent.atomic.AtomicBoolean;

public final class UploadScheduler {
    Context context;
    UploadHandler handler;
    int eventIntervalSec;
    int nbpIntervalSec;
    private static volatile UploadScheduler instance = null;
    private AtomicBoolean started;
    AtomicBoolean enabled;

    public static UploadScheduler getInstance(Context paramContext) {
        if (instance == null)
            synchronized (UploadScheduler.class) {
                if (instance == null)
                    instance = new UploadScheduler(paramContext);
            }
        return instance;
    }

    private UploadScheduler(Context paramContext) {
        this.eventIntervalSec = 0;
        this.nbpIntervalSec = 0;
        this.started = new AtomicBoolean(false);
        this.enabled = new AtomicBoolean(true);
        this.context = paramContext;
        // The main looper makes checks run on the UI thread whatever thread created the scheduler.
        Looper localLooper = Looper.getMainLooper();
        this.handler = new UploadHandler(this, localLooper);
    }

    private void scheduleChecks() {
        // Removing pending messages first keeps a repeated start or screen-on from running two
        // chains of the same check.
        this.handler.removeMessages(0);
        this.handler.removeMessages(1);
        // Both intervals are in seconds: the default 10 is multiplied to 10,000 ms.
        this.eventIntervalSec = PreferenceStore.getInstance(this.context).getInt("data_event_millis", 10);
        this.nbpIntervalSec = PreferenceStore.getInstance(this.context).getInt("nbpMillis", 60);
        int i = PreferenceStore.getInstance(this.context).getInt("data_upload_event", 1);
        int j = PreferenceStore.getInstance(this.context).getInt("data_upload_pageinfo", 1);
        int k = PreferenceStore.getInstance(this.context).getInt("nbp", 1);
        // Nothing is scheduled unless the control value is exactly 1.
        if (1 == PreferenceStore.getInstance(this.context).getInt("data_upload_control", 1)) {
            if ((this.eventIntervalSec > 0) && ((i == 1) || (j == 1)))
                this.handler.sendEmptyMessageDelayed(0, this.eventIntervalSec * 1000);
            // nbp values 1 or 2 enable its check; anything else, such as 0, skips it.
            if ((this.nbpIntervalSec > 0) && ((k == 1) || (k == 2)))
                this.handler.sendEmptyMessageDelayed(1, this.nbpIntervalSec * 1000);
        }
    }

    public final void start() {
        // Once set, started stays true, so later screen-on events always reschedule.
        this.started.compareAndSet(false, true);
        if (this.enabled.compareAndSet(true, true)) {
            AmberUploader.mutedLog("启动定时检查上传任务");
            scheduleChecks();
        }
    }

    public final void onScreenOn() {
        // Before start has run, screen-on does nothing.
        if (this.started.compareAndSet(true, true)) {
            AmberUploader.mutedLog("亮屏启动定时检查上传任务");
            this.enabled.compareAndSet(false, true);
            scheduleChecks();
        }
    }

    public final void onScreenOff() {
        AmberUploader.mutedLog("息屏,取消定时检查上传任务");
        this.handler.removeMessages(0);
        this.handler.removeMessages(1);
        // With enabled false, UploadHandler ignores any message still delivered.
        this.enabled.compareAndSet(true, false);
    }
}
