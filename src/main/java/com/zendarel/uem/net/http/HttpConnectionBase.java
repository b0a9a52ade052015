/*
 * Base for HTTP tasks that holds the open connection, its response stream and the request handler,
 * and releases the first two.
 */
package com.zendarel.uem.net.http;

import com.zendarel.uem.statistics.deeplink.DeepLinkHandler;
import com.zendarel.uem.util.ClipboardHttpUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;

public abstract class HttpConnectionBase {
    protected HttpURLConnection connection = null;
    protected InputStream stream;
    protected DeepLinkHandler listener;

    public HttpConnectionBase(DeepLinkHandler listener) {
        this.listener = listener;
        new ClipboardHttpUtil();
    }

    /**
     * A failure closing the stream is swallowed so the connection is still disconnected; nulling
     * both fields makes repeat calls do nothing.
     */
    public final void closeResources() {
        try {
            if (this.stream != null) {
                this.stream.close();
                this.stream = null;
            }
        }catch (Exception e){

        }
        if (this.connection != null) {
            this.connection.disconnect();
            this.connection = null;
        }
    }
}
