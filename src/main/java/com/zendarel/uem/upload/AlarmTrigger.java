/*
 * Holds one process-wide AlarmManager and a broadcast PendingIntent aimed at this app's own
 * package, and uses them to fire a single RTC_WAKEUP alarm five seconds ahead. getInstance builds
 * the pair once from the first Context it is given. schedule clears any earlier alarm with the
 * same PendingIntent before setting a new one, so repeated calls push the firing time back instead
 * of stacking alarms, and cancel removes it.
 */
package com.zendarel.uem.upload;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.receiver.HeartbeatReceiver;

public final class AlarmTrigger {
    private PendingIntent pendingIntent;
    private static volatile AlarmTrigger instance = null;
    private AlarmManager alarmManager;

    private AlarmTrigger(Context paramContext) {
        if (this.alarmManager == null)
            this.alarmManager = ((AlarmManager) paramContext.getSystemService(Context.ALARM_SERVICE));
        if (this.pendingIntent == null) {
            // The action joins HeartbeatReceiver.actionPrefix with the package name, and
            // setPackage limits delivery to this app, so each app embedding this code gets its own
            // action.
            Intent localIntent = new Intent(AmberUploader
                    .joinWithUnderscore(HeartbeatReceiver.actionPrefix, paramContext.getPackageName()));
            localIntent.setPackage(paramContext.getPackageName());
            // Request code 0 and the same intent yield a matching PendingIntent, which is what
            // lets cancel and schedule remove an alarm set earlier; FLAG_IMMUTABLE is only passed
            // from API 23, where the constant exists.
            this.pendingIntent = PendingIntent
                    .getBroadcast(paramContext, 0, localIntent,
                            Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        }
    }

    /**
     * Double-checked locking on the volatile field; only the first caller's Context is used, later
     * ones are ignored.
     */
    public static AlarmTrigger getInstance(Context paramContext) {
        if (instance == null)
            synchronized (AlarmTrigger.class) {
                if (instance == null)
                    instance = new AlarmTrigger(paramContext);
            }
        return instance;
    }

    public final synchronized void cancel() {
        if ((this.alarmManager != null) && (this.pendingIntent != null))
            try {
                this.alarmManager.cancel(this.pendingIntent);
            } catch (Exception localException) {
            }
    }

    public final synchronized void schedule(Context paramContext) {
        try {
            this.alarmManager.cancel(this.pendingIntent);
            long l = 5000L;
            // Type 0 is RTC_WAKEUP; with now = 1,000,000 ms the alarm fires at 1,005,000, and
            // since API 19 plain set may be batched and delivered later, hence setExact there.
            if ((Build.VERSION.SDK_INT >= 19) && (paramContext != null))
                this.alarmManager
                        .setExact(0, l + System.currentTimeMillis(), this.pendingIntent);
            else
                this.alarmManager.set(0, l + System.currentTimeMillis(),
                        this.pendingIntent);
        } catch (Exception localException) {
        }
    }
}
