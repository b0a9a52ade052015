package com.zendarel.ai.utils;

import android.net.NetworkInfo;

import java.util.Locale;

/**
 * 网络类型：无连接时为"none"，否则为系统给出的类型名（小写）。
 */
public class NetworkUtil {

    public static String getNetType(NetworkInfo info) {
        if (null == info || !info.isConnected()) {
            return "none";
        }
        return info.getTypeName().toLowerCase(Locale.US);
    }

    public static String getNetSubType(NetworkInfo info) {
        if (null == info || null == info.getSubtypeName()) {
            return "";
        }
        return info.getSubtypeName().toLowerCase(Locale.US);
    }
}
