package com.easemob.easeui.utils;

/** What becomes of a chat login (IMHelper.login). */
public interface IMLoginCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
