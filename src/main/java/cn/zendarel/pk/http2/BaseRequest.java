/*
 * Holds the shared state of one HTTP call: the request, a connection factory, and the connection
 * and response stream a subclass opens.
 */
package cn.zendarel.pk.http2;

import cn.zendarel.pk.http.HttpRequest;
import cn.zendarel.pk.util.PkLog;

import java.io.InputStream;
import java.net.HttpURLConnection;

public abstract class BaseRequest {

    protected HttpURLConnection connection = null;
    protected ConnectionFactory factory = null;
    protected InputStream stream;
    protected HttpRequest request;

    public BaseRequest(HttpRequest request) {
        this.request = request;
        this.factory = new ConnectionFactory();
    }

    /**
     * Closes the stream before disconnecting and nulls each field, so a repeated call does
     * nothing; a failed stream close is only logged.
     */
    public void close() {
        if (stream != null) {
            try {
                stream.close();
                stream = null;
            } catch (Exception ex) {
                PkLog.logException(ex);
            }
        }
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }


    public interface ResponseListener {
        void onSuccess(byte[] data, HttpRequest request);

        void onError(int code, String msg, HttpRequest request);
    }
}
