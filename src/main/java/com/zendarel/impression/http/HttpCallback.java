/*
 * RxJava subscriber base that turns the stream callbacks into fixed sequences of hooks and routes
 * errors into onFailure as an ApiException. Because onStart, onNext, onError and onCompleted are
 * final, subclasses implement onResult and onFailure and override the empty hooks. onFinish runs
 * after either completion or an error, and hideProgress runs first on both paths.
 */
package com.zendarel.impression.http;

import android.util.Log;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.HttpException;

import rx.Subscriber;

public abstract class HttpCallback<T> extends Subscriber<T> {

    /**
     * 准备前置操作
     */
    public void onStartPrepare() {
    }

    /**
     * 准备结束
     */
    public void onStartDone() {
    }

    public void onStartLoading() {
    }

    /**
     * 隐藏 prograssbar
     */
    public void hideProgress() {
    }

    public void onCompleteHook() {
    }

    /**
     * 完成操作
     */
    public void onFinish() {
    }

    /**
     * 错误处理
     *
     * @param e ApiException
     */
    public abstract void onFailure(@NotNull ApiException e);

    /**
     * 请求结果处理
     *
     * @param result 泛型
     */
    public abstract void onResult(T result);

    @Override
    public final void onCompleted() {
        hideProgress();
        onCompleteHook();
        onFinish();
    }

    @Override
    public final void onStart() {
        // The hooks run in the order prepare, loading, done, before any item arrives.
        onStartPrepare();
        onStartLoading();
        onStartDone();
    }

    @Override
    public final void onNext(T t) {
        onResult(t);
    }

    @Override
    public final void onError(@Nullable Throwable e) {
        hideProgress();
        // A Retrofit HttpException becomes the HTTP kind with that response's status, an
        // IOException becomes NETWORK, an ApiException passes through unchanged, and anything else
        // is wrapped as UNEXPECTED.
        if (e instanceof HttpException) {
            //Http Error
            ApiException apiException = ApiException.fromHttp(null, ((HttpException) e).response(), null);
            onFailure(apiException);
        } else if (e instanceof IOException) {
            //Network Error
            ApiException apiException = ApiException.fromNetwork((IOException) e);
            onFailure(apiException);
        } else if (e instanceof ApiException) {
            //Api Error
            onFailure((ApiException) e);
        } else {
            //UnExceptedException
            ApiException apiException = ApiException.fromUnexpected(e);
            onFailure(apiException);
        }
        Log.e("http_error", String.valueOf(e));
        onFinish();
    }
}
