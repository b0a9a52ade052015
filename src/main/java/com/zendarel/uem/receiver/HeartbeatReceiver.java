/*
 * Reacts to a per-package heartbeat broadcast and to system date or time changes. Each path nudges
 * the shared UploadManager singleton, then re-arms the AlarmTrigger so that a later heartbeat can
 * fire. Any Exception raised during handling is caught and dropped.
 */
package com.zendarel.uem.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.upload.AlarmTrigger;
import com.zendarel.uem.upload.UploadManager;

/**
 * SDK 闹钟心跳广播接收器
 */
public final class HeartbeatReceiver extends BroadcastReceiver{
    // 心跳广播 action 前缀
    public static String actionPrefix = "com.android.migu.uem";

    @Override
    public void onReceive(final Context context, Intent intent) {

        try{
            String action = intent.getAction();
            if(action == null){
                return;
            }

            // The expected action is the prefix joined to this app's package name, so each host
            // app reacts only to its own heartbeat; actionPrefix is public static and non-final,
            // so changing it changes what matches here.
            String customAction = AmberUploader.joinWithUnderscore(actionPrefix, context.getPackageName());
            if (action.equals(customAction)) {
                AmberUploader.logInfo("心跳");
                UploadManager.getInstance().onForeground(context.getApplicationContext());
                // 重置闹钟
                AlarmTrigger.getInstance(context).schedule(context.getApplicationContext());
            } else if(Intent.ACTION_DATE_CHANGED.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action)) {
                // 系统时间发生改变
                UploadManager.getInstance().markActive();
                AlarmTrigger.getInstance(context).schedule(context.getApplicationContext());
            }
        } catch (Exception e){
        }
    }
}
