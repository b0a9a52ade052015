/*
 * Gates page and event names from outside. After checking for a non-empty name, a started service
 * and two upload settings, it queues a PageVisitTask or EventVisitTask on TaskExecutor. Those
 * tasks store the record and may call sendUploadBroadcast once a count threshold is reached. Both
 * track methods are static, so the getInstance singleton carries no state.
 */
package com.zendarel.uem.amberio.nps.tracking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.comm.AgentController;
import com.zendarel.uem.upload.TaskExecutor;
import com.zendarel.uem.util.AppUtils2;
import com.zendarel.uem.util.UploadSettings;

public final class EventTracker {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed object.
     */
    private static volatile EventTracker instance;

    private EventTracker() {

    }

    public static EventTracker getInstance() {

        if (EventTracker.instance == null) {

            synchronized (EventTracker.class) {

                if (EventTracker.instance == null) {

                    EventTracker.instance = new EventTracker();

                }

            }

        }
        return EventTracker.instance;
    }

    // 发送广播通知远程进程（仅在应用不在后台时）
    static void sendUploadBroadcast(Context context, int id) {
        // A null context or an app reported as in background sends nothing, so that threshold
        // signal is dropped rather than deferred.
        if (context != null && !AppUtils2.isAppInBackground(context)) {
            Intent broadcastIntent = new Intent();
            // The action is the fixed prefix joined to this app's package name, so it differs per
            // package.
            broadcastIntent.setAction(AmberUploader.joinWithUnderscore("com.zendarel.uem.noti_to_remote", context.getPackageName()));
            Bundle extras = new Bundle();
            extras.putInt("noti_romote_key_id", id);
            broadcastIntent.putExtras(extras);
            context.sendBroadcast(broadcastIntent);
        }
    }

    public static void trackPage(String pageName, Context context) {

        try {
            // 基础空值检查
            if (pageName == null || TextUtils.isEmpty(pageName)) {

                return;
            }
            // SDK初始化状态检查
            if (!AgentController.getInstance().isServiceStarted()) {
                AmberUploader.mutedLog("没有调用SDK初始化");
                return;

            } else {
                // 获取统计配置
                int collectEnabled = new UploadSettings().getNbp(context);

                // 采集模式和开关检查
                if (new UploadSettings().getUploadControl(context) != 0) {

                    if (collectEnabled != 0) {

                        TaskExecutor.getInstance().execute(new PageVisitTask(context, pageName));

                        return;
                    }
                }

                AmberUploader.mutedLog("无埋点页面数据不采集");

            }

        } catch (Exception e) {

        }

    }

    /**
     * Same gates as trackPage, but it queues an EventVisitTask and logs the same message when
     * collection is off.
     */
    public static void trackEvent(String eventName, Context context) {

        try {
            // 基础空值检查
            if (eventName == null || TextUtils.isEmpty(eventName)) {

                return;
            }
            // SDK初始化状态检查
            if (!AgentController.getInstance().isServiceStarted()) {
                AmberUploader.mutedLog("没有调用SDK初始化");
                return;

            } else {
                // 获取统计配置
                int collectEnabled = new UploadSettings().getNbp(context);

                // 采集模式和开关检查
                if (new UploadSettings().getUploadControl(context) != 0) {

                    if (collectEnabled != 0) {

                        TaskExecutor.getInstance().execute(new EventVisitTask(context, eventName));

                        return;
                    }
                }

                AmberUploader.mutedLog("无埋点页面数据不采集");

            }

        } catch (Exception e) {

        }

    }
}
