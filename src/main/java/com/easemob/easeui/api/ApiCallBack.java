/*
 * Base for API result callbacks: subclasses must implement onSuccess(result) and onFailure, while
 * the other hooks default to doing nothing.
 */
package com.easemob.easeui.api;

/**
 * 用于重写，如果需要处理实现哪个方法，重写哪个方法
 *
 * @param <T>
 */
public abstract class ApiCallBack<T> {

    public void onStart() {
    }


    public void onSuccess(T result, int pageSize, int page) {
    }

    public abstract void onSuccess(T result);


    public abstract void onFailure(String errorCode, String errorMsg);


    public void onCompleted() {
    }
}
