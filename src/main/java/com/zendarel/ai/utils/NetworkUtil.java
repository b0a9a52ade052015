package com.zendarel.ai.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

/**
 * 网络类型：无连接时为"none"，否则为"wifi"、"mobile"或"other"；子类型为系统给出的名称（小写）。
 */
public class NetworkUtil {

    public static String getNetType(NetworkInfo info) {
        if (null == info || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            default:
                return "other";
        }
    }

    public static String getNetSubType(NetworkInfo info) {
        if (null == info || null == info.getSubtypeName()) {
            return "";
        }
        return info.getSubtypeName().toLowerCase(Locale.US);
    }
}
