/*
 * Callback with three outcomes: a typed result, an exception, or a failure code with a message.
 */
package com.zendarel.unionsdk.common.request;

public interface ResCallBack<T> {
    void onSuccess(T data);

    void onError(Exception e);

    void onFailed(String code, String msg);
}
