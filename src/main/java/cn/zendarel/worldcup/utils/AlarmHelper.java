/*
 * Schedules and cancels RTC_WAKEUP alarms that fire a broadcast Intent; the request code together
 * with the intent's identity is what ties a cancel to its earlier schedule.
 */
package cn.zendarel.worldcup.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class AlarmHelper {

    public static void setAlarm(Context context,int requestCode, long triggerAtMillis, Intent intent)
    {
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        PendingIntent sender = PendingIntent.getBroadcast(context, requestCode,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // From API 19 plain set() is inexact, so setWindow with a zero-length window asks for
        // delivery at exactly triggerAtMillis.
        if(Build.VERSION.SDK_INT >= 19)
        {
            am.setWindow(AlarmManager.RTC_WAKEUP,triggerAtMillis,0,sender);
        }else{
            am.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, sender);
        }
    }

    public static void cancelAlarm(Context context, String action, int requestCode)
    {
        PendingIntent pendingIntent;
        // Cancelling matches only a PendingIntent with the same request code and an intent equal
        // by action, data, type, component and categories; extras are ignored in that match.
        pendingIntent = PendingIntent.getBroadcast(context, requestCode, new Intent(action),PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }
}
