/*
 * Wraps android.util.Log with a default tag and a global debug flag held in static fields that the
 * setters change for every caller.
 */
package com.zendarel.ai.utils;

import android.util.Log;

import com.zendarel.ai.AISetting;

public class LogUtil {
    private static boolean DEBUG_MODE = true;

    private static String _TAG = "AILog";

    public static void setDebugMode(boolean flag) {
        DEBUG_MODE = flag;
    }


    public static void setTag(String tag) {
        _TAG = tag;
    }


    public static void LogD(String tag, String sLog) {
        // Debug output needs both this class's flag and AISetting allowing the debug level.
        if (DEBUG_MODE && AISetting.isLogPrintable(AISetting.LogLevel.debug)) {
            Log.d(tag, sLog);
        }
    }


    public static void LogD(String sLog) {
        if (DEBUG_MODE && AISetting.isLogPrintable(AISetting.LogLevel.debug)) {
            Log.d(_TAG, sLog);
        }
    }


    /**
     * String errors print regardless of DEBUG_MODE or AISetting.
     */
    public static void LogE(String sLog) {
        Log.e(_TAG, sLog);
    }


    public static void LogE(String tag, String sLog) {
        Log.e(tag, sLog);
    }


    public static void LogE(Throwable ex) {
        if (DEBUG_MODE) {
            // Goes to standard error, not through Log, so the tag is not used.
            ex.printStackTrace();
        }
    }

    public static void LogS(String sLog) {
        // Unlike LogD, this ignores AISetting's log level.
        if (DEBUG_MODE) {
            Log.d(_TAG, sLog);
        }
    }

    public static void LogS(String tag, String sLog) {
        if (DEBUG_MODE) {
            Log.d(tag, sLog);
        }
    }
}
