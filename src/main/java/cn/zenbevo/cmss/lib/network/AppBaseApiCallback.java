/*
 * Callback contract for one network request: subscribers call onBegin, then onSuccess and
 * onSuccess1 or onFailure, then onEnd. The defaults only log, so subclasses override the steps
 * they need.
 */
package cn.zenbevo.cmss.lib.network;

import cn.zenbevo.cmss.lib.utils.Logger;

/**
 *
 * 网络请求 回调
 */
public abstract class AppBaseApiCallback<T> {
    private static final String TAG = "ApiCallback";

    public void onBegin() {
        Logger.d(TAG, "before request");
    }

    public void onSuccess(T body) {
        Logger.d(TAG, "request success");
    }
    public void onSuccess1(String code,String message) {
        Logger.d(TAG, "request success");
    }

    public void onFailure(String errorCode, String msg) {
        Logger.e(TAG, "response error: " + errorCode + " : " + msg);
    }

    public void onEnd() {
        Logger.d(TAG, "after request");
    }
}
