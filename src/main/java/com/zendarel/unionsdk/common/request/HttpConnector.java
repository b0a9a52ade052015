/*
 * Turns the raw response bytes into a string, parses it as a JSON object and passes it to the
 * abstract JSON onResponse. A body that is not valid JSON, or an exception thrown by that handler,
 * is reported through onError.
 */
package com.zendarel.unionsdk.common.request;

import com.zendarel.unionsdk.common.Util;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public abstract class HttpConnector extends BaseConnector {

    private static final String TAG = HttpConnector.class.getName();

    @Override
    protected void onResponse(ByteArrayOutputStream baos, ResCallBack resCallBack) {
        try {
            // With no charset argument, new String uses the platform default charset, which on
            // Android is UTF-8.
            String response = new String(baos.toByteArray());// 把流中的数据转换成字符串 ,采用的编码是utf-8
            Util.log(TAG, "http get response:" + response);
            JSONObject json = new JSONObject(response);
            onResponse(json, resCallBack);
        } catch (Exception e) {
            Util.log(TAG, e.getMessage());
            resCallBack.onError(e);
        }
    }

    protected abstract void onResponse(JSONObject json, ResCallBack resCallBack);
}
