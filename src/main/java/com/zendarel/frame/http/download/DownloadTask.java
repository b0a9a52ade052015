/*
 * Builds a DownloadRequest through DownloadTaskBuilder and runs it as one DownloadWorker on its
 * own single-thread executor. build() prepares the target file, so the builder setters must be
 * called before it. start() then runs the worker, which hands results to the listener on the main
 * thread.
 */
package com.zendarel.frame.http.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 描述：下载任务管理类
 * 下载管理器，每个下载任务独立的下载线程池
 */
public class DownloadTask {

    private DownloadRequest request;
    private ExecutorService executor;

    private DownloadTask(DownloadRequest request) {
        this.request = request;
    }

    public void start(DownloadListener2 listener) {
        // One thread per task; calling shutdown right after submitting lets the thread end when
        // the worker finishes.
        executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
        DownloadWorker downloadWorker = new DownloadWorker(request, listener);
        executor.execute(downloadWorker);
        executor.shutdown();
    }

    public void cancel() {
        // Interrupts the worker thread; before start() there is no executor and nothing happens.
        if (executor != null) executor.shutdownNow();
    }

    public static class DownloadTaskBuilder {
        private DownloadRequest request;

        public DownloadTaskBuilder(String url) {
            request = new DownloadRequest(url);
        }

        public DownloadTaskBuilder setMethod(HttpMethod method) {
            request.setMethod(method);
            return this;
        }

        /**
         * 是否启用跳过已下载内容的功能(默认false,不启用)
         * 启用需提供版本号
         */
        public DownloadTaskBuilder setResumeVersion(boolean resumable, String newVersion) {
            request.setResumable(resumable);
            request.setNewVersion(newVersion);
            return this;
        }

        public DownloadTaskBuilder setSaveDir(String fileDir) {
            request.setSaveDir(fileDir);
            return this;
        }

        public DownloadTask build() {
            // Chooses the file name and resume offset from the settings made so far.
            request.prepareFile();
            return new DownloadTask(request);
        }
    }

}
