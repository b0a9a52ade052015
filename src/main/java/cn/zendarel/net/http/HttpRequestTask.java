/*
 * Runs one request in a blocking way on the calling thread and reports the result through a
 * ResponseCallback. execute runs the interceptors, has HttpConnector2 open and send the request,
 * then maps the status and body to at most one onSuccess or onError call. In the finally block,
 * execute nulls the request and closes the stream and connection, so an instance handles one
 * request.
 */
package cn.zendarel.net.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import cn.zendarel.fd.http.HttpRequest;
import cn.zendarel.fd.log.Logger2;

public class HttpRequestTask extends BaseHttpTask {

    private List<RequestInterceptor> interceptors;
    private ResponseCallback callback;

    public HttpRequestTask(HttpRequest request) {
        super(request);
        try{
            interceptors = new ArrayList<>();
            if (request.getInterceptor() != null) {
                interceptors.add(request.getInterceptor());
            }
        }catch (Exception e){
            Logger2.logException(e);
        }
    }

    /**
     * Reads the stream to its end into memory in 2 KB chunks. It returns null when either argument
     * is null, and execute turns that into an empty array. The input stream stays open for close
     * to release.
     */
    private byte[] readBody(HttpURLConnection connection, InputStream inputStream) throws IOException {

        byte[] body = null;
        ByteArrayOutputStream contentStream = null;
        if (connection != null && inputStream != null) {

            contentStream = new ByteArrayOutputStream();
            byte[] sBuffer = new byte[2048];
            int readLength = -1;
            while ((readLength = inputStream.read(sBuffer, 0, sBuffer.length)) != -1) {
                contentStream.write(sBuffer, 0, readLength);
            }
            body = contentStream.toByteArray();
        }

        if (contentStream != null) {
            try {
                contentStream.close();
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
        return body;
    }

    public void execute(ResponseCallback responseCallback) {
        if (request == null) {
            Logger2.logError("HTTP", "Http is Null");
            return;
        }
        callback = responseCallback;
        // Set just before each callback call, so an exception thrown by the callback, or raised
        // after it, doesn't cause a second onError in the catch block.
        boolean notified = false;
        try {
            // Interceptors run in list order on the same request object, and their return values
            // are ignored.
            for (int i = 0; i < interceptors.size(); i++) {
                interceptors.get(i).intercept(request);
            }
            // Any POST body has already been sent here, so getResponseCode only waits for the
            // response.
            connection = connector.openConnection(this.request);
            if (connection != null) {
                int httpCode = connection.getResponseCode();
                Logger2.logDebug("HTTP", "http status code :" + httpCode);
                // An error status (4xx, 5xx) is reported as onError with its code, whatever its body.
                if (httpCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
                    if (callback != null) {
                        notified = true;
                        callback.onError(httpCode, "http code " + httpCode, request);
                    }
                    return;
                }
                // Error responses have returned above, so the body is the normal input stream.
                responseStream = connection.getInputStream();
                if (responseStream != null) {
                    //读取数据
                    if (callback != null) {

                        // A parser gets the raw stream and the header map, and its result, null
                        // included, goes to onSuccess as it is. If the parser throws, the catch
                        // block reports onError.
                        ResponseParser parser = request.getResponseListener();
                        if (parser != null) {
                            byte[] dataResult = parser.parseResponse(responseStream, connection.getHeaderFields());
                            notified = true;
                            callback.onSuccess(dataResult, request);
                        } else {
                            byte[] dataResult = readBody(connection, responseStream);
                            if(dataResult==null){
                                dataResult = new byte[]{};
                            }
                            notified = true;
                            callback.onSuccess(dataResult, request);
                        }
                    }
                } else {
                    // Reached when getInputStream returns null; the error is reported with code -1
                    // instead of the HTTP status.
                    if (callback != null) {
                        notified = true;
                        callback.onError(-1, "http code " + httpCode + "  数据流获取异常", request);
                    }
                }
                return;
            }
            if (callback != null) {
                notified = true;
                callback.onError(-1, "request error : connection is null", request);
            }
        } catch (Exception e) {
            Logger2.logException(e);
            if (callback != null && !notified) {
                String msg = "request error :" + e.getMessage();
                callback.onError(-1, msg, request);
            }
        } finally {
            //释放资源
            request = null;
            close();
        }

    }

    public List<RequestInterceptor> getInterceptors() {
        return interceptors;
    }
}
