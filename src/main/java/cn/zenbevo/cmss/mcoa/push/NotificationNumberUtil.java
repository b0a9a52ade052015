/*
 * Keeps a persistent counter for each notification tag in the default shared preferences, and
 * increments and returns it on each call.
 */
package cn.zenbevo.cmss.mcoa.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class NotificationNumberUtil {

    public static int getNotificationNumber(Context context, int notifyTag) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // An unseen tag starts at 0, so its first call returns 1.
        int int4Code = sharedPreferences.getInt(String.valueOf(notifyTag), 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(String.valueOf(notifyTag), ++int4Code);
        // commit writes synchronously, so the new count is stored before it is returned.
        editor.commit();
        return int4Code;
    }
}
