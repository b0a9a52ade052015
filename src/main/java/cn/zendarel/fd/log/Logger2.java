/*
 * Static logging methods for levelled messages, byte dumps and exceptions, called from catch
 * blocks across the code. Every body here is empty, so a call produces no output.
 */
package cn.zendarel.fd.log;

public class Logger2 {


    public static void logBytes(String filename, byte[] bytes) {
    }

    public static void logException(Exception e) {
    }

    public static void logDebug(String TAG, String msg) {
    }

    public static void logInfo(String TAG, String msg) {
    }

    public static void logWarn(String TAG, String msg) {
    }

    public static void logError(String TAG, String msg) {
    }

    public static void logMessage(String msg) {
    }

}
