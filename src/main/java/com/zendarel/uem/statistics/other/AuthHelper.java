package com.zendarel.uem.statistics.other;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendarel.uem.bean.AccountInfo;

/**
 * Reads the account that AuthAgent keeps in the "uem_auth" preferences; null when none is
 * signed in.
 */
public final class AuthHelper {

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("uem_auth", Context.MODE_PRIVATE);
    }

    public static AccountInfo getAccountInfo(Context context) {
        SharedPreferences sp = prefs(context);
        String account = sp.getString("account", null);
        String type = sp.getString("type", null);
        if (account == null || type == null) {
            return null;
        }
        return new AccountInfo(account, ULoginType.valueOf(type), sp.getString("sdkVersion", ""));
    }
}
