/*
 * Rx subscriber for raw JsonObject responses. It forwards each object to an AppBaseApiCallback
 * without checking any code and maps errors to CODE_CUSTOM failures.
 */
package cn.zenbevo.cmss.lib.network;

import com.google.gson.JsonObject;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

import rx.Subscriber;

public class JsonObjectSubscriber extends Subscriber<JsonObject> {
    private AppBaseApiCallback mCallback;

    public JsonObjectSubscriber(AppBaseApiCallback callback) {
        mCallback = callback;

        if (mCallback == null) {
            throw new RuntimeException("callback should not be null");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mCallback.onBegin();
    }

    @Override
    public void onCompleted() {
        mCallback.onEnd();
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof SocketTimeoutException) {
            mCallback.onFailure(AppResponseCode.CODE_CUSTOM, "网络响应超时");
        } else if (e instanceof SocketException || e instanceof HttpException || e instanceof UnknownHostException) {
            mCallback.onFailure(AppResponseCode.CODE_CUSTOM, "网络异常");
        } else {
            mCallback.onFailure(AppResponseCode.CODE_CUSTOM, e.getMessage());
        }

        // Every error path calls onEnd, since no onCompleted follows an error.
        mCallback.onEnd();
    }

    @Override
    public void onNext(JsonObject jsonObject) {
        // Any parsed JSON counts as success here, including a body whose code field signals an
        // error.
        mCallback.onSuccess(jsonObject);
    }
}
