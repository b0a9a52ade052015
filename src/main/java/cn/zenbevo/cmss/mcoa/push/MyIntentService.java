/*
 * Receives push SDK callbacks: client-id arrival, pass-through message payloads, online state and
 * command results. When a client id arrives, the current login name is bound as the push alias. A
 * payload is parsed from JSON into a PushMessage, which then drives three outputs in order. First
 * comes an RxBus event keyed by app type, with the URL replaced for some types. Next a system
 * notification is built by MyNotification. Last, if the app is in the background and the user's
 * per-type setting allows it, an entry is added to BroadcastManager.
 */
package cn.zenbevo.cmss.mcoa.push;

import android.content.Context;
import android.text.TextUtils;

import cn.zenbevo.cmss.auth.module.AuthModule;
import cn.zenbevo.cmss.lib.utils.AppUtils;
import cn.zenbevo.cmss.lib.utils.Logger;
import cn.zenbevo.cmss.lib.utils.gson.GsonUtils;
import cn.zenbevo.cmss.mcoa.entity.PushMessage;
import cn.zenbevo.cmss.mcoa.main.MainActivity;

import com.easemob.easeui.utils.IMHelper;
import com.hwangjr.rxbus.RxBus;
import com.elsavan.bean.BroadcastBean;
import com.elsavan.broadcast.BroadcastManager;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * @ClassName: MyIntentService
 * @Description: 推送透传消息、推送反馈处理Service
 * @Extend: GTIntentService是个经过过滤处理的IntentService，在onHandleIntent方法中回调相关方法。
 */


public class MyIntentService extends GTIntentService {

    /**
     * PushSDK Activity生命周期结束后，从PushSDK 接收到用户透传的消息将会通过转发给
     * GTIntentService处理。 在收到透传消息、点击通知、提交通知反馈和设置标签、别名、设备属性等操作结果时都将会被调用
     */

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        // The process id is only logged.
        Logger.d("PushService", "pid: " + pid);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Logger.d("PushService", "clientid: " + clientid);
                /*
                 * 使用登录名绑定别名
                 */
        String loginName = AuthModule.getInstance().getLoginName();
        // With no logged-in user the alias is not bound, and the alias is bound again on a later
        // client-id callback.
        if (!TextUtils.isEmpty(loginName)) {
            boolean b = PushManager.getInstance().bindAlias(MyIntentService.this, loginName);
            Logger.d("PushService bindAlias", String.valueOf(b));
        }
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // A message without a payload produces no event, notification or broadcast.
        byte[] payload = msg.getPayload();
        if (payload != null) {
            Logger.d("PushService", "receiveMessageData: " + new String(msg.getPayload()));

            // The bytes are decoded with the platform default charset, which is UTF-8 on Android.
            String data = new String(payload);
            Logger.d("GTIntentService", "发送通知栏消息 " + data);
            // Gson returns null for an empty payload, which the following null check skips.
            PushMessage pushMessage =
                GsonUtils.getInstance().getGson().fromJson(data, PushMessage.class);
            if (pushMessage != null) {
                // Type 1 only posts its event. Types 3, 4 and 5 first replace the message URL with
                // a fixed page URL from MainActivity, so the notification built below opens that
                // page. Any other type posts no event but is still notified.
                switch (pushMessage.getAppType()) { // 应用类型枚举
                    case 1: // 公文
                        RxBus.get().post("migu_document", true);
                        break;
                    case 3:// 新闻
                        pushMessage.setUrl(MainActivity.NEWS_URL);
                        RxBus.get().post("migu_news", true);

                        break;
                    case 4: // 公告
                        pushMessage.setUrl(MainActivity.NOTICE_URL);
                        RxBus.get().post("migu_notice", true);

                        break;

                    case 5: // 社群
                        pushMessage.setUrl(MainActivity.COMMUNITY_URL);
                        RxBus.get().post("migu_community", true);

                        break;

                }

                // A notification is posted whether the app is in the foreground or not.
                MyNotification mPhoneNotification = new MyNotification(context, pushMessage);
                mPhoneNotification.sendNotification();

                Logger.d("push PushMessage", pushMessage.getJson().getUrl());

                //添加推送广播
                String strToBroad = getStrToBroad(pushMessage);
                // The broadcast entry is added only in the background and only when getStrToBroad
                // produced text.
                if ((!AppUtils.isAppOnForeground(context)) && (!TextUtils.isEmpty(strToBroad))) {
                    BroadcastBean broadcastBean = parseBroadcastBeanByMessage(pushMessage, strToBroad);
                    BroadcastManager.getInstance().addBroadcast(context, broadcastBean);
                }
            }
        }
    }

    /**
     * Builds the broadcast text from the message title when the user's setting for that type is
     * on. It returns an empty string for types other than 1, 3 and 4, or when the setting is off.
     * For example, type 4 with the notice setting on and title "X" gives "您有一条公告，X".
     */
    private String getStrToBroad(PushMessage pushMessage) {
        String strBroad = "";
        switch (pushMessage.getAppType()) {
            case 1:
                if (IMHelper.getInstance().getModel().getSettingDocBroadcast()) {
                    strBroad = "您有一条待办，" + pushMessage.getTitle();
                }
                break;
            case 3:
                if (IMHelper.getInstance().getModel().getSettingNewsBroadcast()) {
                    strBroad = "您有一条新闻，" + pushMessage.getTitle();
                }
                break;
            case 4:
                if (IMHelper.getInstance().getModel().getSettingNoticeBroadcast()) {
                    strBroad = "您有一条公告，" + pushMessage.getTitle();
                }
                break;
        }
        return strBroad;
    }

    /**
     * Maps app types 1, 3 and 4 to their broadcast type; other types leave the type unset. Only
     * these three types can reach this method, because only they yield non-empty text.
     */
    private BroadcastBean parseBroadcastBeanByMessage(PushMessage pushMessage, String strBroad) {
        BroadcastBean bb = new BroadcastBean();

        if (1 == pushMessage.getAppType()) { //公文
            bb.setType(BroadcastBean.TYPE.PUSH_MESSAGE_DOC);
        } else if (3 == pushMessage.getAppType()) { //新闻
            bb.setType(BroadcastBean.TYPE.PUSH_MESSAGE_NEWS);
        } else if (4 == pushMessage.getAppType()) { //公告
            bb.setType(BroadcastBean.TYPE.PUSH_MESSAGE_NOTICE);
        }
        // The current time in milliseconds is stored as the entry's code.
        bb.setCode(System.currentTimeMillis());
        bb.setStrToBroad(strBroad);

        return bb;
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        // Online-state changes are only logged.
        Logger.d("PushService", "onLine: " + online);
    }

    /**
     * Command results such as alias binding outcomes are ignored.
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

    }
}
