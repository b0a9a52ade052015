/*
 * Logging constants shared across the app: an output level, two tag prefixes, and a log directory
 * under external storage.
 */
package com.zendarel.impression.utils;

import android.os.Environment;

import java.io.File;

/**
 * 日志配置类
 */
public interface LogConfig {

    int LOG_STATE = 2;
    String LOG_TAG_PROJECT = "MIGU === >>";
    String LOG_TAG_HTTP = "MIGU_HTTP ====>>";

    /**
     * 日志输出路径
     */
    String LOG_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "solution" + File.separator + "log";
}
