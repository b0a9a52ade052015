/*
 * Runs one HTTP request described by a DeepLinkHandler and hands the whole response body to that
 * handler's UploadCallback. execute opens the connection through ClipboardHttpUtil, reads either
 * the error or the normal stream into memory, then reports success, or failure with code -3. The
 * handler is cleared and resources closed afterwards, so a task runs only once.
 */
package com.zendarel.uem.net.http;

import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.upload2.UploadCallback;
import com.zendarel.uem.statistics.deeplink.DeepLinkHandler;
import com.zendarel.uem.util.ClipboardHttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class HttpRequestTask extends HttpConnectionBase {
    /**
     * The one-argument constructor leaves both timeouts at Integer.MIN_VALUE, and they are passed
     * unchanged to openConnection.
     */
    private int connectTimeout = Integer.MIN_VALUE;
    private int readTimeout = Integer.MIN_VALUE;

    public HttpRequestTask(DeepLinkHandler listener) {
        super(listener);
    }

    public HttpRequestTask(DeepLinkHandler listener, int readTimeout) {
        super(listener);
        connectTimeout = 3000;
        this.readTimeout = readTimeout;
    }

    private static byte[] readStream(HttpURLConnection connection, InputStream stream) throws IOException {
        byte[] data = null;
        if (connection == null || stream == null) {
            return data;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        while (true) {
            // Reads in 2048-byte chunks until end of stream: a 5000-byte body takes reads of 2048,
            // 2048 and 904 bytes before -1.
            int length = stream.read(buffer, 0, buffer.length);
            if (length == -1) {
                break;
            }
            bos.write(buffer, 0, length);
        }
        data = bos.toByteArray();
        bos.close();
        return data;
    }

    public final void execute() {
        if (listener == null) {
            AmberUploader.mutedErrorLog("Http is Null");
            return;
        }
        UploadCallback callback = listener.getCallback();
        try {
            this.connection = ClipboardHttpUtil.openConnection(listener,connectTimeout,readTimeout);
            byte[] data;
            if (this.connection != null) {
                int responseCode = this.connection.getResponseCode();
                AmberUploader.mutedLog("http status code :" + responseCode);
                // getErrorStream is non-null only for an error response, so an error body is read
                // when present and the normal body otherwise; both go to onSuccess, the status
                // code only being logged.
                this.stream = this.connection.getErrorStream();
                if (this.stream == null) {
                    this.stream = this.connection.getInputStream();
                }
                if (this.stream != null) {
                    data = HttpRequestTask.readStream(this.connection, this.stream);
                    if (data == null) {
                        data = new byte[0];
                    }
                    if (callback != null) {
                        callback.onSuccess(data,listener);
                    }
                } else if (callback != null) {
                    callback.onFailure(-3, "http code " + responseCode + "  数据流获取异常", listener);
                }
            }
        }catch (Exception e) {
            if (callback != null) {
                callback.onFailure(-3, "request error :" + e.getMessage(),listener);
            }
        } finally {
            // A second execute then sees a null listener, logs and returns.
            listener = null;
            this.closeResources();
        }
    }
}
