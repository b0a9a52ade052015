/*
 * Decides whether to show marks on settings entries that the user has not visited yet, using flags
 * stored in preferences. Each showFor method reads a flag that defaults to false, so its entry
 * shows until the matching set…Visited method stores true. showForMeFragment combines the entry
 * checks into one answer. The gesture flag is stored per user.
 */
package cn.zenbevo.cmss.mcoa.helper;

import android.content.Context;
import android.content.SharedPreferences;

import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.mcoa.notice.NotificationHelper;

public final class BadgerHelper {
    public static boolean showForMeFragment(Context context) {
        // showForAccount always returns false, so only the gesture and notice-setting checks can
        // make this true.
        return showForAccount(context) || showForGesture(context) || showForNoticeSetting(context);
    }

    public static boolean showForGesture(Context context) {
        // The key joins "gesture_" with the stored userId, so a userId of 42 reads "gesture_42".
        // Each user id gets its own flag.
        return !(boolean) SPUtils.getByUser(context, String.format("gesture_%s", getUserId(context)), false);
    }

    public static boolean showForAccount(Context context) {
        return false;
    }

    public static boolean showForNoticeSetting(Context context) {
        return showForNoticeSettingProtect(context) || showForNoticeSettingNotification(context);
    }

    public static boolean showForNoticeSettingProtect(Context context) {
        return !(boolean) SPUtils.get(context, "notice_protect", false);
    }

    public static boolean showForNoticeSettingNotification(Context context) {
        // Shows only while system notifications are off and the entry is unvisited. Once
        // notice_notification is true it stays hidden, even if notifications remain off.
        return !NotificationHelper.isNotificationEnabled(context) && !(boolean) SPUtils.get(context, "notice_notification", false);
    }

    private static String getUserId(Context context) {
        return (String) SPUtils.get(context, "userId", "");
    }

    public static void setAccountVisited(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("users", Context.MODE_PRIVATE).edit();
        editor.putBoolean("switch_account", true);
        // apply() writes to disk in the background, while the in-memory value updates at once.
        editor.apply();
    }

    public static void setGestureVisited(Context context) {
        // Must build the same key as showForGesture, using the userId stored at the time of the
        // call.
        SPUtils.putByUser(context, String.format("gesture_%s", getUserId(context)), true);
    }

    public static void setNoticeProtectVisited(Context context) {
        SPUtils.put(context, "notice_protect", true);
    }

    public static void setNoticeNotificationVisited(Context context) {
        SPUtils.put(context, "notice_notification", true);
    }

}
