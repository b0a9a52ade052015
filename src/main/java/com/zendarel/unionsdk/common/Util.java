package com.zendarel.unionsdk.common;

import android.util.Log;

/**
 * SDK公共工具：日志。
 */
public class Util {

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
