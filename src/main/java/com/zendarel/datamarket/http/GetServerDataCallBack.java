/*
 * Receives one request's outcome: decoded data, transport error, server error code, no network, or
 * a completed re-login.
 */
package com.zendarel.datamarket.http;

public interface GetServerDataCallBack<T> {

    void getDataSuccess(T data);

    void onError(String msg);

    /**
     * 接口请求成功，但返回错误码。
     */
    void onFailure(String msg);

    /**
     * 无网络，或读取响应数据出错
     */
    void onNoNetWork();

    void onReGetToken();
}
