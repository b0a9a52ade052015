package com.easemob.easeui.api;

import rx.Subscriber;

/** Hands a server answer to an ApiCallBack: the data where the code says it worked, else the code and message. */
public class ApiSubscriber<T> extends Subscriber<ResponseBean<T>> {
    /** The code given to the callback where the call itself failed (no answer, or one that could not be read). */
    public static final String ERROR_CODE = "222222";

    private final ApiCallBack<T> callBack;

    public ApiSubscriber(ApiCallBack<T> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onStart() {
        callBack.onStart();
    }

    @Override
    public void onCompleted() {
        callBack.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        callBack.onFailure(ERROR_CODE, e.getMessage());
    }

    @Override
    public void onNext(ResponseBean<T> response) {
        if (response.isSuccess()) {
            callBack.onSuccess(response.getData());
        } else {
            callBack.onFailure(response.getRtCode(), response.getRtMessage());
        }
    }
}
