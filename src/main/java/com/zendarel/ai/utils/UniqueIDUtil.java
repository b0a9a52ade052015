package com.zendarel.ai.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备唯一标识：首次生成后保存，之后一直不变。
 */
public class UniqueIDUtil {

    private static final String PREFS = "ai_unique_id";

    public static synchronized String getUniqueID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(AppInfoUtil.UNIQUE_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(AppInfoUtil.UNIQUE_ID, id).apply();
        }
        return id;
    }
}
