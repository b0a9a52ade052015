package com.zendarel.frame.log;

import android.util.Log;

import com.zendarel.frame.log.mode.LogBean;

/**
 * The app's log calls: to logcat at LogManager's level, and into its log file.
 */
public class Logs {

    public static void logI(String tag, String msg) {
        if (LogManager.getInstance().isLoggable(Log.INFO)) {
            Log.i(tag, String.valueOf(msg));
            LogManager.getInstance().add(new LogBean("I", tag, msg));
        }
    }

    public static void logE(Throwable e) {
        if (LogManager.getInstance().isLoggable(Log.ERROR)) {
            String trace = Log.getStackTraceString(e);
            Log.e("Logs", trace);
            LogManager.getInstance().add(new LogBean("E", "Logs", trace));
        }
    }

    public static void logError(String tag, String msg) {
        if (LogManager.getInstance().isLoggable(Log.ERROR)) {
            Log.e(tag, String.valueOf(msg));
            LogManager.getInstance().add(new LogBean("E", tag, msg));
        }
    }
}
