package com.easemob.easeui.api;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Proceeds with the chain's request unchanged and writes no log.
 */
public class LogInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) {
        Request request = chain.a();
        return chain.proceed(request);
    }
}
