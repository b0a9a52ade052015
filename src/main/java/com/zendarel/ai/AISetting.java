/*
 * Keeps process-wide engine settings in static fields behind static getters and setters: resource
 * folder, data-log folder and switch, log threshold and location switch. The library name and path
 * are not stored here but passed straight to AI.
 */
package com.zendarel.ai;

import android.os.Environment;

import com.zendarel.ai.jni.AI;

public final class AISetting {

    /** AI 资源文件夹，不设置的话，默认在SD卡上*/
    private static String AI_DIR = Environment.getExternalStorageDirectory() + "/AI/";

    /** 中间数据保存目录 */
    private static String DATA_LOG_DIR = "";

    /** 是否保存中间数据，默认: false*/
    private static boolean SAVE_DATA_LOG = false;

    /** 是否启用定位，默认: true */
    private static boolean LOCATION_ENABLE = true;

    public enum LogLevel {
        info,
        debug,
        error
    }

    private static LogLevel LOG_LEVEL = LogLevel.info;

    private AISetting() {
    }

    public static void setAIDir(String path) {
        AI_DIR = path;
    }

    public static String getAIDir() {
        return AI_DIR;
    }

    public static void setDataLogDir(String path) {
        DATA_LOG_DIR = path;
    }

    public static String getDataLogDir() {
        return DATA_LOG_DIR;
    }

    public static void setSaveDataLog(boolean enable) {
        SAVE_DATA_LOG = enable;
    }

    public static boolean getSaveDataLog() {
        return SAVE_DATA_LOG;
    }

    public static void setLogLevel(LogLevel level) {
        LOG_LEVEL = level;
    }

    public static LogLevel getLogLevel() {
        return LOG_LEVEL;
    }

    public static boolean isLogPrintable(LogLevel level) {
        // Compares declaration order info(0) < debug(1) < error(2). With the default info every
        // level prints; after setLogLevel(error), a debug message gives 1 >= 2, which is false.
        return level.ordinal() >= LOG_LEVEL.ordinal();
    }

    /**
     * 设置so名
     */
    public static void setLibName(String libName) {
        AI.setLibName(libName);
    }

    /**
     * 设置so路径名
     */
    public static void setLibPath(String path) {
        AI.setLibPath(path);
    }

    /**
     * 设置定位功能是否可用，默认为true
     */
    public static void setLocationEnable(boolean enable) {
        LOCATION_ENABLE = enable;
    }

    /**
     * 判断是否可以定位，默认为true
     */
    public static boolean getLocationEnable() {
        return LOCATION_ENABLE;
    }

}
