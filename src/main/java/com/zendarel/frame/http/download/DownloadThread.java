/*
 * Base thread for downloads, holding the HttpConnection, the opened HttpURLConnection and its
 * stream; subclasses fill these in and close() releases them.
 */
package com.zendarel.frame.http.download;

import com.zendarel.frame.log.Logs;

import java.io.InputStream;
import java.net.HttpURLConnection;

public class DownloadThread extends Thread {
    protected HttpURLConnection connection = null;
    protected HttpConnection httpConnection = null;
    protected InputStream inputStream;

    public DownloadThread(String host, int port) {
        this.httpConnection = new HttpConnection(host, port);
    }

    /**
     * 描述:关闭INPUTSTREAM和HTTPURLCONNECTION。
     */
    public void close() {
        if (null != inputStream) {
            try {
                inputStream.close();
                // Nulling each field after release makes a second close() do nothing; a failed
                // stream close is only logged.
                inputStream = null;
            } catch (Exception e) {
                Logs.logE(e);
            }
        }
        if (null != connection) {
            connection.disconnect();
            connection = null;
        }
    }
}
