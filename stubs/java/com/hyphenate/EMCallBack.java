/* Stand-in for the hosted chat SDK (com.hyphenate): keeps users, conversations, messages and groups in memory on this machine; called members only. */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
