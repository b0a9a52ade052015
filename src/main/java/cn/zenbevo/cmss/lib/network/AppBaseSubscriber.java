/*
 * Rx subscriber that turns a stream of AppBaseResponse objects into AppBaseApiCallback calls.
 * onNext checks the response code and either delivers the body or sends the failure through
 * onError as an ApiError. onError maps network and parsing exceptions to CODE_CUSTOM with a
 * readable message.
 */
package cn.zenbevo.cmss.lib.network;

import cn.zenbevo.cmss.lib.utils.Logger;

import com.google.gson.stream.MalformedJsonException;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

import rx.Subscriber;

public class AppBaseSubscriber<T> extends Subscriber<AppBaseResponse<T>> {
    private AppBaseApiCallback<T> mCallback;

    public AppBaseSubscriber(AppBaseApiCallback<T> callback) {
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
        // An ApiError calls onFailure without onEnd; when onNext raised it, the stream's own
        // onCompleted calls onEnd afterwards.
        if (e instanceof ApiError) {
            ApiError apiError = (ApiError) e;
            mCallback.onFailure(apiError.getCode(), apiError.getMessage());
        } else {
            if (e instanceof SocketTimeoutException) {
                mCallback.onFailure(AppResponseCode.CODE_CUSTOM, "网络响应超时");
            } else if (e instanceof SocketException || e instanceof HttpException || e instanceof UnknownHostException) {
                mCallback.onFailure(AppResponseCode.CODE_CUSTOM, "网络异常");
            } else if (e instanceof MalformedJsonException) {
                String errorMessage = "reLocation";
                mCallback.onFailure(AppResponseCode.CODE_CUSTOM, errorMessage);
            } else {
                // Any other exception is logged and passed on with its own message; a
                // NotLoginException, for instance, reports 用户未登录.
                Logger.e(e);
                mCallback.onFailure(AppResponseCode.CODE_CUSTOM, e.getMessage());
            }

            // These errors end the stream, so no onCompleted follows and onEnd is called here
            // instead.
            mCallback.onEnd();
        }
    }

    @Override
    public void onNext(AppBaseResponse<T> response) {
        // 不是 正确请求就是错误请求
        String code = response.getCode();
        String message = response.getMessage();

        // For example, code "000000" calls onSuccess with the body and then onSuccess1; "400000"
        // reports a fixed system-error text and logs the server's message; any other code passes
        // the server's code and message to onFailure.
        if (AppResponseCode.CODE_SUCCESS.equalsIgnoreCase(code)) {
            mCallback.onSuccess(response.getBody());
            mCallback.onSuccess1(code,message);
        } else if (AppResponseCode.CODE_SYSTEM_ERROR.equalsIgnoreCase(code)) {
            onError(new ApiError(code, "系统错误, 请联系管理员"));
            Logger.e("baseTaskResponse","code:" + code + "  message:" + message);
        } else {
            onError(new ApiError(code, message));
        }

    }

}
