/*
 * Receives a download's saved file path, progress value or failure.
 */
package com.zendarel.frame.http.download;

/**
 * 描述：下载监听
 */
public interface DownloadListener2 {
    void complete(String path);

    void updateProgress(int downloadProgress);

    void failure(DownloadException e);
}
