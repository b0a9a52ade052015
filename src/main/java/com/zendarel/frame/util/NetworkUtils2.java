package com.zendarel.frame.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zendarel.frame.http.cache.CacheUtils2;

public class NetworkUtils2 {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The cache key of a url: the same hex MD5 that DiskCache names its files with. */
    public static String md5(String s) {
        return CacheUtils2.md5Hex(s);
    }
}
