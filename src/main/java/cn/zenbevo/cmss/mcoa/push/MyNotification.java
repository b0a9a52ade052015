/*
 * Builds and posts one system notification for a PushMessage, and also offers helpers that cancel
 * notifications. sendNotification() gets the tap target from getActivityPendingIntent and the look
 * from styleNotification. It posts under the message id, so a later message with the same id
 * replaces the shown one. The NotificationManager and the last-notify time are static and shared
 * across all instances. getInstance passes a null message, so such an instance suits only the
 * removal helpers, since the sending paths read the message.
 */
package cn.zenbevo.cmss.mcoa.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import cn.zenbevo.cmss.lib.utils.Logger;
import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.community.CommunityTransitActivity;
import cn.zenbevo.cmss.mcoa.entity.PushMessage;
import cn.zenbevo.cmss.mcoa.notice.NewsNoticeTransferActivity;
import cn.zenbevo.cmss.mcoa.notice.NoticeListActivity;
import cn.zenbevo.cmss.mcoa.notice.SolutionTransferActivity;
import cn.zenbevo.cmss.mcoa.notice.TodoTransferActivity;

public class MyNotification {

    private Context mContext;
    /**
     * Fetched on the first construction and then reused by every later instance.
     */
    private static NotificationManager mNotifyMgr;
    /**
     * Time of the previous style-1 notification, used to throttle sound and vibration. Its initial
     * 0 lets the first notification always sound.
     */
    private static long mLastNotifyTime;

    public static final int NOTIFICATION_STYLE_1 = 1;
    public static final int NOTIFICATION_STYLE_2 = 2;

    private PushMessage mPushMessage;

    public MyNotification(Context context, PushMessage pushMessage) {
        mContext = context;
        if (mNotifyMgr == null) {
            mNotifyMgr = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        mPushMessage = pushMessage;

    }

    /**
     * Each call returns a new object; only the manager and the time stamp are shared.
     */
    public static MyNotification getInstance(Context context) {
        return new MyNotification(context, null);
    }

    private NotificationCompat.Builder styleNotification(int notifyStyle, String title, String content) {
        NotificationCompat.Builder mBuilder;
        switch (notifyStyle) {
            case NOTIFICATION_STYLE_1:
                // The ticker text depends on app type; type 6 reuses the content, and unknown
                // types keep this default.
                String ticker = "您有新的提醒"; //默认提示消息
                // 公文是1 新闻是3 公告是4 社群是5
                if (mPushMessage.getAppType() == 1) {
                    ticker = "您有新的待办提醒";
                } else if (mPushMessage.getAppType() == 3) {
                    ticker = "您有新的新闻提醒";
                } else if (mPushMessage.getAppType() == 4) {
                    ticker = "您有新的公告提醒";
                } else if (mPushMessage.getAppType() == 5) {
                    ticker = "您有新的消息提醒";
                } else if (mPushMessage.getAppType() == 6) {
                    ticker = content;
                }
                long now = System.currentTimeMillis();
                mBuilder = new NotificationCompat.Builder(mContext)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setAutoCancel(true)
                        .setTicker(ticker)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.mipmap.ic_migu_launcher);

                // Example: notifications at 0 ms and 2000 ms: the second one is silent. A third at
                // 5500 ms sounds, since 5500 minus 2000 is 3500, which exceeds 3000. The time
                // stamp is updated even for silent ones, so messages arriving every two seconds
                // stay silent after the first.
                if (now - mLastNotifyTime > 3000) {
                    mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                }
                mLastNotifyTime = now;
                break;
            // Style 2 and the default style only set icon, title and text: no ticker, no
            // auto-cancel and no sound.
            case NOTIFICATION_STYLE_2:
                mBuilder = new NotificationCompat.Builder(mContext)
                        .setSmallIcon(R.mipmap.ic_migu_launcher)
                        .setContentTitle(title)
                        .setContentText(content);
                break;
            default:
                mBuilder = new NotificationCompat.Builder(mContext)
                        .setSmallIcon(R.mipmap.ic_migu_launcher)
                        .setContentTitle(title)
                        .setContentText(content);
                break;
        }

        return mBuilder;
    }

    private PendingIntent getActivityPendingIntent(int requestCode) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        // When isNeedPc is 1 the notice list opens whatever the app type.
        if (mPushMessage.getIsNeedPc() == 1) {
            intent.setClass(mContext, NoticeListActivity.class);
        } else {
            if (mPushMessage.getAppType() == 1) { //公文待办是1 新闻是3 公告是4 社群是5;
                // The raw data is passed with a "javascript:" prefix under the rawData key.
                String url = "javascript:" + mPushMessage.getRawData();

                intent.setClass(mContext, TodoTransferActivity.class);
                bundle.putInt("id", mPushMessage.getId());
                bundle.putString("title", mPushMessage.getTitle());
                bundle.putString("appCode", mPushMessage.getAppCode());
                bundle.putString("rawData", url);
                intent.putExtras(bundle);
            } else if (mPushMessage.getAppType() == 5) {
                intent.setClass(mContext, CommunityTransitActivity.class);

                intent.putExtra("id", mPushMessage.getId());
                intent.putExtra("title", "消息列表");
                intent.putExtra("url", mPushMessage.getUrl());
                intent.putExtra("viewDetail", false);
            } else if (mPushMessage.getAppType() == 6) {
                Logger.d("push Notification", mPushMessage.getJson().getUrl());
                intent.setClass(mContext, SolutionTransferActivity.class);
                intent.putExtra("id", mPushMessage.getId());
                intent.putExtra("url", mPushMessage.getJson().getUrl());
            } else {
                intent.setClass(mContext, NewsNoticeTransferActivity.class);
                // Every type other than 1, 5 and 6 lands here; the title is "新闻" only for type 3
                // and "公告" for all others.
                bundle.putString("title", mPushMessage.getAppType() == 3 ? "新闻" : "公告");
                bundle.putString("url", mPushMessage.getUrl());
                intent.putExtras(bundle);
            }
        }
        // Needed because the activity is launched from outside an Activity context, such as the
        // push service.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code is the message id, so different messages get separate PendingIntents.
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one with the same code.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext,
                requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return contentIntent;
    }


    private void sendNotification(int requestCode, int flags, int notifyStyle, String title, String content) {

        // 根据消息类型产生不同的消息栏提示
        PendingIntent contentIntent = getActivityPendingIntent(requestCode);

        NotificationCompat.Builder mBuilder = styleNotification(notifyStyle, title, content);

        mBuilder.setContentIntent(contentIntent);
        Notification notification = mBuilder.build();

        // Posting under the message id replaces any notification already shown with that id.
        mNotifyMgr.notify(mPushMessage.getId(), notification);

    }

    public void sendNotification() {
        // The message id serves both as the PendingIntent request code and as the notification id.
        sendNotification(mPushMessage.getId(), 0, NOTIFICATION_STYLE_1, mPushMessage.getTitle(), mPushMessage.getContent());
    }

    private void cancelNotification() {
        // Cancels the notification whose id equals the message's app type.
        mNotifyMgr.cancel(mPushMessage.getAppType());
    }

    public void removeNotifications() {
        if (mNotifyMgr != null) {
            mNotifyMgr.cancelAll();
        }
    }

    /**
     * The id is the message id used when the notification was posted.
     */
    public void removeNotificationById(int id) {
        if (mNotifyMgr != null) {
            mNotifyMgr.cancel(id);
        }
    }
}
