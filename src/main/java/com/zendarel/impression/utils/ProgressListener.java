/*
 * Receives progress as a total byte count, the bytes remaining, and a done flag.
 */
package com.zendarel.impression.utils;

public interface ProgressListener {
    public void onProgress(long totalBytes, long remainingBytes, boolean done);
}
