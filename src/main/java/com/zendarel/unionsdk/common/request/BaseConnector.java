/*
 * Runs one blocking HTTP request to a URL that a subclass supplies, reads the whole response body
 * into memory and hands it to the subclass's onResponse, which reports to the ResCallBack.
 * Subclasses may override method(), connTimeout() and readTimeout(); the defaults are GET and 8000
 * ms for each timeout. A status other than 200 goes to onFailed with the status code and an empty
 * message. An exception thrown inside the request block goes to onError. The connection is
 * disconnected on every path.
 */
package com.zendarel.unionsdk.common.request;

import android.util.Log;

import com.zendarel.unionsdk.common.Util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class BaseConnector {

    /**
     * 连接超时时间(8秒)
     */
    private static final int CONNECT_TIMEOUT_TIME = 8000;

    /**
     * 读取超时时间(8秒)
     */
    private static final int READ_TIMEOUT_TIME = 8000;

    private static final String TAG = BaseConnector.class.getName();

    public interface ResponseKey {
        String RESULT_CODE = "ResultCode";
        String MSG = "Msg";
        String ENTRY = "entry";
    }

    public interface ResponseValue {
        String SUCCESS = "0";
    }

    private static final String GET = "GET";
    private static final String POST = "POST";

    protected abstract String getConnectUrl();

    protected String method() {
        return GET;
    }

    protected int connTimeout() {
        return CONNECT_TIMEOUT_TIME;
    }

    protected int readTimeout() {
        return READ_TIMEOUT_TIME;
    }

    protected abstract void onResponse(ByteArrayOutputStream baos, ResCallBack resCallBack);

    /**
     * Blocks the calling thread through connect and read, so a caller on the main thread would
     * stall. The request method is whatever method() returns, which is not always GET.
     */
    public void startGetRequest(ResCallBack resCallBack) {
        HttpURLConnection conn = null;
        try {
            String url = getConnectUrl();
            Util.log(TAG, "http get request:" + url);
            URL requestURL = new URL(url);
            conn = (HttpURLConnection) requestURL.openConnection();
            conn.setConnectTimeout(connTimeout());// 设置请求超时8s
            conn.setReadTimeout(readTimeout());// 设置读取超时8s
            conn.setRequestMethod(method());
            conn.connect();
            int code = conn.getResponseCode();
            Util.log(TAG, "http get response code:" + code);
            // Only 200 counts as success; any other code, other 2xx codes such as 204 included,
            // goes to onFailed.
            if (code == HttpURLConnection.HTTP_OK) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = -1;
                InputStream is = conn.getInputStream();
                // Copies the stream in 1024-byte chunks until read returns -1, so the full body is
                // in memory before onResponse runs.
                while ((len = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                is.close();
                onResponse(baos, resCallBack);
            } else {
                resCallBack.onFailed(String.valueOf(code), "");
            }
            // Reached only after onResponse or onFailed return without throwing.
            Log.d(TAG, "responseCode: " + code);
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getLocalizedMessage()));
            // Also reached when onResponse or a callback throws, so one request can end with
            // onError after onSuccess or onFailed has started.
            resCallBack.onError(e);
        } finally {
            if (null != conn) {
                conn.disconnect();
            }
        }
    }
}
