/* Stand-in for the hosted chat SDK (com.hyphenate): keeps users, conversations, messages and groups in memory on this machine; called members only. */
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
