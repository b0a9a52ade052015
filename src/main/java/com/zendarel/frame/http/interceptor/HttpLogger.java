/*
 * Sends each HttpLoggingInterceptor message to Logs.logI under a tag chosen at construction.
 */
package com.zendarel.frame.http.interceptor;

import com.zendarel.frame.log.Logs;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 网络请求记录
 */

public class HttpLogger implements HttpLoggingInterceptor.Logger {

    /**
     * Default tag, also the starting TAG of CommonHeadersInterceptor before its constructor
     * replaces it.
     */
    public static String TAG = "HTTP===: ";
    private String tag = TAG;

    public HttpLogger(){}

    public HttpLogger(String tag){
        this.tag = tag;
    }

    @Override
    public void log(String message) {
        Logs.logI(tag,message);
    }
}
