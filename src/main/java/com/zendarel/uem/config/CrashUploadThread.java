/*
 * Runs the crash upload request prepared by CrashUploader on its own thread with the default
 * timeout, swallowing any exception thrown while executing it.
 */
package com.zendarel.uem.config;

import com.zendarel.uem.net.http.HttpRequestTask;

/**
 * 执行上传crash文件的请求线程
 */

final class CrashUploadThread extends Thread {
    private CrashUploader uploader;

    CrashUploadThread(CrashUploader dataCollector) {
        super();
        this.uploader = dataCollector;
    }

    @Override
    public final void run() {
        try {
            HttpRequestTask crashRequest;
            crashRequest = new HttpRequestTask(uploader.request);
            crashRequest.execute();
        } catch (Exception ignored) {
        }
    }
}
