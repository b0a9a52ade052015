/*
 * RxJava subscriber base that reduces every Throwable to an HttpError for the subclass. A message
 * containing "json" in any case gives DATA_ANALYSIS_ERROR; anything else, including a null
 * message, gives NET_ERROR with text from paramErrorMsg.
 */
package com.zendarel.frame.http;

import com.zendarel.frame.log.Logs;

import rx.Subscriber;

public abstract class ErrorHandlingSubscriber<T> extends Subscriber<T> {

    public static final int HTTP_IDENTITY_EXPIRED = 1;// http请求接口用户过期

    protected static final int NET_ERROR = -1;// 网络异常错误
    protected static final int DATA_ANALYSIS_ERROR = -2;// 数据解析错误

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

        // Only the network branch logs the original throwable.
        if (e.getMessage() != null && e.getMessage().toLowerCase().contains("json")) {
            onError(new HttpError(DATA_ANALYSIS_ERROR, "data conversion to JSON failed"));
        } else {
            onError(new HttpError(NET_ERROR, paramErrorMsg(NET_ERROR, "")));
            Logs.logE(e);
        }
    }

    public abstract void onError(HttpError error);

    protected abstract String paramErrorMsg(int code, String errorMsg);
}
