package com.zendarel.uem.statistics.other;

import android.content.Context;

import com.zendarel.uem.upload.UploadManager;

/**
 * Called by the host on sign-in and sign-out; the account goes with each later session record.
 */
public final class AuthAgent {

    public static void authInfoChange(Context context, String account, ULoginType type, String sdkVersion) {
        AuthHelper.prefs(context).edit().putString("account", account).putString("type", type.name())
                .putString("sdkVersion", sdkVersion).commit();
        UploadManager.getInstance().refreshAccount(context);
    }

    public static void cancelAuth(Context context) {
        AuthHelper.prefs(context).edit().clear().commit();
        UploadManager.getInstance().refreshAccount(context);
    }
}
