/*
 * Thin wrappers over android.util.Log for each level, all gated by the DEBUG constant; while it is
 * true every call logs.
 */
package com.zendarel.datamarket.util;

import android.util.Log;

/**
 * 打印日志的封装
 */
public class LogUtil {

    // 日志开关
    private static final boolean DEBUG = true;

    /**
     * Because DEBUG is a compile-time constant, setting it false lets the compiler drop each Log
     * call.
     */
    public static void v(String tag, String msg) {
        if (DEBUG) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (DEBUG) {
            Log.w(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }
}
