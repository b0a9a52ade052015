/*
 * Runs the request built by AmberUploader.upload off the calling thread by executing an
 * HttpRequestTask on the uploader's uploadRequest field.
 */
package com.zendarel.uem.amberio;

import com.zendarel.uem.net.http.HttpRequestTask;

final class UploadThread extends Thread {
    private AmberUploader uploader;

    UploadThread(AmberUploader amberUploader) {
        this.uploader = amberUploader;
    }

    @Override
    public final void run() {
        new HttpRequestTask(this.uploader.uploadRequest).execute();
    }
}
