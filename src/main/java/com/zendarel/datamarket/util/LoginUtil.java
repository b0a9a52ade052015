/*
 * Logs in again with the stored user name and Base64-encoded password to get a fresh token,
 * letting only one request run at a time. Callers that arrive while a request is in flight are
 * queued in pendingListeners. On success the token is saved and the caller and every queued
 * listener are notified; on any other outcome the queue is emptied without notifying them.
 * isLogining and the queue are always read and changed together under the lock on
 * pendingListeners.
 */
package com.zendarel.datamarket.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.zendarel.datamarket.bean.LoginBackBean;
import com.zendarel.datamarket.bean.LoginBean;
import com.zendarel.datamarket.http.GetServerDataCallBack;
import com.zendarel.datamarket.http.HttpApi;
import com.zendarel.datamarket.http.HttpUtil;

public class LoginUtil {
    /**
     * True from the first caller until endLogin runs.
     */
    private static boolean isLogining = false;
    private static final List<OnReGetTokenListener> pendingListeners = new ArrayList<OnReGetTokenListener>();


    public static void login (final Context context, final OnReGetTokenListener listener) {
        synchronized (pendingListeners) {
            // A second caller only queues its listener here and sends no request; null listeners
            // are not queued.
            if (isLogining) {
                if (listener != null) {
                    pendingListeners.add(listener);
                }
                return;
            }
            isLogining = true;
        }
        LoginBean loginBean = new LoginBean();
        // A missing key reads as an empty string, so an empty name is sent rather than skipped.
        String name = SPUtil.getStringSp(context, "ACC_USER_NAME_RAW");
        if (name != null) {
            loginBean.setUserName(name);
        }
        // The stored password is sent as Base64 of its UTF-8 bytes.
        String pwd = DataUtil.encodeByBase64(SPUtil.getStringSp(context, "ACC_USER_PWD_RAW"));
        if (pwd != null) {
            loginBean.setPassword(pwd);
        }
        HttpUtil.getInstance().postJson(context, HttpApi.getInstance().postLoginUrl(),
                new Gson().toJson(loginBean), LoginBackBean.class,
                new GetServerDataCallBack<LoginBackBean>() {
                    @Override
                    public void getDataSuccess (LoginBackBean data) {
                        // The token is stored before any listener runs, so listeners read the new
                        // value.
                        SPUtil.setStringSp(context, "data_market_token", data.getToken());
                        if (listener != null) {
                            listener.OnReGetTokenSuccess();
                        }
                        // endLogin clears the flag before queued listeners run, so a listener that
                        // calls login again starts a fresh request.
                        for (OnReGetTokenListener waitingListener : endLogin()) {
                            waitingListener.OnReGetTokenSuccess();
                        }
                    }

                    @Override
                    public void onFailure (String message) {
                        // On every non-success path the queued listeners are dropped and never
                        // called.
                        endLogin();
                    }

                    @Override
                    public void onError (String message) {
                        endLogin();
                    }

                    @Override
                    public void onReGetToken () {
                        endLogin();
                    }

                    @Override
                    public void onNoNetWork () {
                        endLogin();
                    }
                });
    }

    /**
     * Ends the login and hands back the listeners that waited for it.
     */
    private static List<OnReGetTokenListener> endLogin () {
        synchronized (pendingListeners) {
            // The copy is taken under the lock so the listeners can be notified outside it.
            List<OnReGetTokenListener> waiting = new ArrayList<OnReGetTokenListener>(pendingListeners);
            pendingListeners.clear();
            isLogining = false;
            return waiting;
        }
    }

    public interface OnReGetTokenListener {
        void OnReGetTokenSuccess ();
    }
}
