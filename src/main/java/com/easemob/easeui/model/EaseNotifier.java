package com.easemob.easeui.model;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.easemob.easeui.controller.EaseUI;
import com.hyphenate.chat.EMMessage;

import java.util.HashSet;
import java.util.Set;

/**
 * Tells the user of new messages: a notification while no chat screen is open, and a tone and
 * vibration, each as the settings provider allows for the message's conversation.
 */
public class EaseNotifier {
    private static final String CHANNEL_ID = "chat";
    private static final int NOTIFY_ID = 341;
    /** A tone at most this often (ms). */
    private static final long TONE_INTERVAL = 1000;

    private Context appContext;
    private NotificationManager notificationManager;
    private EaseNotificationInfoProvider notificationInfoProvider;
    private final Set<String> fromUsers = new HashSet<>();
    private int notificationNum;
    private long lastNotifyTime;

    /** Texts, icon and target of the notification of a message; a null or 0 answer takes the default. */
    public interface EaseNotificationInfoProvider {
        String getDisplayedText(EMMessage message);

        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        String getTitle(EMMessage message);

        int getSmallIcon(EMMessage message);

        Intent getLaunchIntent(EMMessage message);
    }

    public void init(Context context) {
        appContext = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Chat", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
        notificationInfoProvider = provider;
    }

    /** Clears the chat's notification and its counts. */
    public void reset() {
        notificationNum = 0;
        fromUsers.clear();
        notificationManager.cancel(NOTIFY_ID);
    }

    public void onNewMsg(EMMessage message) {
        EaseUI.EaseSettingsProvider settings = EaseUI.getInstance().getSettingsProvider();
        if (settings != null && !settings.isMsgNotifyAllowed(message)) {
            return;
        }
        if (!EaseUI.getInstance().hasForegroundActivies()) {
            sendNotification(message);
        }
        viberateAndPlayTone(message);
    }

    private void sendNotification(EMMessage message) {
        String username = message.getFrom();
        fromUsers.add(username);
        notificationNum++;
        EaseNotificationInfoProvider provider = notificationInfoProvider;
        String ticker = provider == null ? null : provider.getDisplayedText(message);
        if (ticker == null) {
            ticker = username;
        }
        String title = provider == null ? null : provider.getTitle(message);
        if (title == null) {
            title = appContext.getPackageManager().getApplicationLabel(appContext.getApplicationInfo()).toString();
        }
        String content = provider == null ? null : provider.getLatestText(message, fromUsers.size(), notificationNum);
        if (content == null) {
            content = ticker;
        }
        int icon = provider == null ? 0 : provider.getSmallIcon(message);
        Intent intent = provider == null ? null : provider.getLaunchIntent(message);
        if (intent == null) {
            intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        }
        notify(NOTIFY_ID, icon, ticker, title, content, intent);
    }

    /** A notification of its own for an enterprise notice. */
    public void sendEnterpriseNotify(int notifyId, String title, String content, Intent intent) {
        notify(notifyId, 0, title, title, content, intent);
    }

    private void notify(int id, int icon, String ticker, String title, String content, Intent intent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : appContext.getApplicationInfo().icon)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(content);
        if (intent != null) {
            builder.setContentIntent(PendingIntent.getActivity(appContext, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        notificationManager.notify(id, builder.build());
    }

    /** Vibrates and plays the notification tone, as the settings allow, and not twice within a second. */
    public void viberateAndPlayTone(EMMessage message) {
        if (System.currentTimeMillis() - lastNotifyTime < TONE_INTERVAL) {
            return;
        }
        lastNotifyTime = System.currentTimeMillis();
        EaseUI.EaseSettingsProvider settings = EaseUI.getInstance().getSettingsProvider();
        AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            return;
        }
        if (settings == null || settings.isMsgVibrateAllowed(message)) {
            Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
        }
        if (settings == null || settings.isMsgSoundAllowed(message)) {
            Ringtone ringtone = RingtoneManager.getRingtone(appContext,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null) {
                ringtone.play();
            }
        }
    }
}
