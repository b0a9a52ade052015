/*
 * OkHttp interceptor that adds an appId query parameter, taken from the IM app key, to every
 * request. It keeps the method and body and logs the rebuilt request before passing it on.
 */
package com.easemob.easeui.api;

import android.util.Log;

import com.easemob.easeui.utils.IMHelper;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestParamInterceptor implements Interceptor {

    private static final String TAG = "RequestParamInterceptor------>";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Log.d("RequestParamInterceptor", "RequestParamInterceptor_" + System.currentTimeMillis());
        Request request = chain.request();

        //公共参数
        HttpUrl.Builder builder = request.url().newBuilder().scheme(request.url().scheme()).host(request.url().host());
        // addQueryParameter appends rather than replaces, so a URL that already has an appId ends
        // up with two.
        builder.addQueryParameter("appId", IMHelper.getInstance().getAPP_KEY());
        //重新生成的OkHttp请求，改变了原有请求
        Request newRequest = request.newBuilder()
                //保留原请求方法和请求体
                .method(request.method(), request.body())
                //添加新的参数
                .url(builder.build())
                .build();
        String requestLog = newRequest.toString();
        Log.d(TAG, requestLog);
        // The rebuilt request goes down the chain in place of the original one, so later
        // interceptors and the server see the added parameter.
        return chain.proceed(newRequest);
    }
}
