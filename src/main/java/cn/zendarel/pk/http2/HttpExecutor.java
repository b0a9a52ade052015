/*
 * Runs one HTTP request synchronously and reports the outcome to a ResponseListener. execute gets
 * a connected connection from the inherited factory, takes the error stream when there is one and
 * the input stream otherwise, and turns it into bytes through the request's StreamInterceptor or
 * by reading it whole. Any exception becomes onError with code -1. The request is cleared and
 * close runs afterwards, so a second execute on the same object only logs an error.
 */
package cn.zendarel.pk.http2;

import cn.zendarel.pk.http.HttpRequest;
import cn.zendarel.pk.util.PkLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class HttpExecutor extends BaseRequest {

    private ResponseListener listener;

    public HttpExecutor(HttpRequest request) {
        super(request);
    }


    /**
     * Copies the stream into memory in 2048-byte chunks until end of stream; returns null when the
     * connection or stream is null, which execute replaces with an empty array.
     */
    private byte[] readBody(HttpURLConnection connection, InputStream stream) throws IOException {
        byte[] data = null;
        ByteArrayOutputStream bout = null;
        if (connection != null && stream != null) {
            bout = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            int length;
            while ((length = stream.read(buffer, 0, 2048)) != -1) {
                bout.write(buffer, 0, length);
            }
            data = bout.toByteArray();
        }
        if (bout != null) {
            try {
                bout.close();
            } catch (Exception ex) {
                // ignore
            }
        }
        return data;
    }

    public void execute(ResponseListener l) {
        if (request == null) {
            PkLog.logError("PK_SDK", "Http is Null");
            return;
        }
        this.listener = l;
        try {
            // 获取连接
            connection = factory.createConnection(request);
            if (connection != null) {
                int code = connection.getResponseCode();
                PkLog.logInfo("PK_SDK", "http status code :" + code);
                // An error body reaches onSuccess the same way as a normal one; the status code is
                // only logged, never passed to the listener.
                stream = connection.getErrorStream();
                if (stream == null) {
                    stream = connection.getInputStream();
                }
                if (stream != null) {
                    // Without a listener the stream is never read; it is just closed in finally.
                    if (listener != null) {
                        StreamInterceptor streamInterceptor = request.getResponseListener();
                        if (streamInterceptor != null) {
                            byte[] body = streamInterceptor.interrupt(stream, connection.getHeaderFields());
                            listener.onSuccess(body, request);
                        } else {
                            byte[] body = readBody(connection, stream);
                            if (body == null) {
                                body = new byte[0];
                            }
                            listener.onSuccess(body, request);
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onError(-1, "http code " + code + "  数据流获取异常", request);
                    }
                }
            }
        } catch (Exception ex) {
            PkLog.logException(ex);
            if (listener != null) {
                listener.onError(-1, "request error :" + ex.getMessage(), request);
            }
        } finally {
            this.request = null;
            close();
        }
    }
}
