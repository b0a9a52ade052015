/*
 * Sends a broadcast whose action joins a fixed prefix with the app's package name; NpsEventTask
 * calls it when stored events reach the configured threshold. The instance holds no state, and
 * notifyRemote is static, so sending needs no getInstance call.
 */
package com.zendarel.uem.amberio.nps.npsevent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.util.AppUtils2;

/**
 * 无埋点回调的通知
 */
public final class NpsNotifier {

    private static volatile NpsNotifier instance = null;

    private NpsNotifier() {
    }

    /**
     * 获取单实例
     */
    public static NpsNotifier getInstance() {
        // Double-checked locking on the volatile field makes sure the instance is created only
        // once.
        if (instance == null) {
            synchronized (NpsNotifier.class) {
                if (instance == null) {
                    instance = new NpsNotifier();
                }
            }
        }

        return instance;
    }

    /**
     * 应用不在后台时向远程进程发送通知广播
     *
     * @param context 上下文对象
     */
    static void notifyRemote(Context context) {
        // Nothing is sent for a null context or while AppUtils2 reports the app in the background;
        // the broadcast carries the int extra noti_romote_key_id set to 1598.
        if (context != null && !AppUtils2.isAppInBackground(context)) {
            Intent intent = new Intent();
            intent.setAction(AmberUploader
                    .joinWithUnderscore("com.zendarel.uem.noti_to_remote", context.getPackageName()));

            Bundle bundle = new Bundle();
            bundle.putInt("noti_romote_key_id", 1598);

            intent.putExtras(bundle);
            context.sendBroadcast(intent);
        }
    }

}
