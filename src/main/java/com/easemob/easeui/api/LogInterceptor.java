/*
 * OkHttp interceptor that passes each request on unchanged and returns the response, adding
 * nothing.
 */
package com.easemob.easeui.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LogInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        return chain.proceed(request);
    }
}
