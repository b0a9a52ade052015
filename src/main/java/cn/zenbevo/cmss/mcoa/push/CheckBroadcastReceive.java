/*
 * Restarts background services once a minute, driven by the system's minute-tick broadcast, and
 * only while the application's login-success flag is set. On each tick checkServices checks three
 * services in turn and starts any that is not running: the phone service, EMChatService and
 * PushService. The phone service is started only when the user's "alert_window_notice" preference
 * is true. A missing PushService is handled by stopping, reinitializing and re-registering the
 * push SDK rather than by starting the service directly. The push alias is then bound again on
 * every tick.
 */
package cn.zenbevo.cmss.mcoa.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.zenbevo.cmss.lib.utils.Logger;
import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.lib.utils.ServiceUtils;
import cn.zenbevo.cmss.mcoa.app.MCOAApplication;
import cn.zenbevo.cmss.mcoa.contact.service.PhoneService;

import com.hyphenate.chat.EMChatService;
import com.igexin.sdk.PushManager;

/**
 * 每分钟检查一次相关服务是否在运行，未运行则重新启动
 */
public class CheckBroadcastReceive extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.d("BroadcastRecevier: " + action);
        // Other actions are only logged; the service checks run solely on ACTION_TIME_TICK.
        if (Intent.ACTION_TIME_TICK.equals(action)) {
            checkServices(context);
        }
    }

    private void checkServices(Context context) {

        // Before login nothing is started, so ticks arriving earlier have no effect.
        if (MCOAApplication.mAppLoginSuccess) {  // 已登录成功
            // The preference defaults to false, so a user who never stored the setting never gets
            // the phone service restarted.
            if (!ServiceUtils.isServiceRunning(context, PhoneService.class.getName()) && (
                (Boolean) SPUtils.getByUser(context, "alert_window_notice", false))) {
                Intent intent = new Intent(context, PhoneService.class);
                context.startService(intent);
            }
            // 保持环信登录
            if (!ServiceUtils.isServiceRunning(context, EMChatService.class.getName())) {
                // 启动环信
                Intent intent = new Intent(context, EMChatService.class);
                context.startService(intent);
            }

            if (!ServiceUtils.isServiceRunning(context, PushService.class.getName())) {
                // 推送
                PushManager.getInstance().stopService(context);
                PushManager.getInstance().initialize(context, PushService.class);
                // 注册接收推送消息的服务
                PushManager.getInstance()
                    .registerPushIntentService(context, MyIntentService.class);

            }

            // 绑定推送别名
            MCOAApplication.getInstance().bindGTAlias();
        }
    }
}
