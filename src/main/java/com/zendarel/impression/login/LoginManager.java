/*
 * Sends one login request at a time through a presenter and passes its outcome to every listener
 * that asked while it was running. loginEncoded Base64-encodes left-rotated bytes; login undoes
 * the Base64 step, applies rotateRight and encrypts the password with a public key before sending.
 * A success with a session id stores it in SpmsHttpClient and resets its request count, while an
 * error raises that count. The single instance's flag and listener set are shared by all callers.
 */
package com.zendarel.impression.login;

import android.util.Base64;

import cn.zendarel.spms.bean.request.SpmsLoginReq;
import cn.zendarel.spms.mvp.presenter.LoginPresenter;
import cn.zendarel.spms.net.MapResponseSubscriber;
import cn.zendarel.spms.net.SpmsHttpClient;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.log.Logs;
import com.zendarel.frame.util.ByteRotator;
import com.zendarel.impression.bean.response.SpmsUserInfo;
import com.zendarel.impression.utils.RASHelper;
import com.zendarel.impression.utils.TextUtil;

import java.util.HashSet;

public class LoginManager {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile LoginManager instance;
    /**
     * Being a set, it tells a listener registered twice only once; it is emptied after each
     * success or error.
     */
    private HashSet<LoginManager.LoginListener> listeners = new HashSet<>();
    /**
     * True from sending a request until its success, error or completion callback; while it is
     * true, further login calls only add their listener.
     */
    private boolean loggingIn;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        if(instance == null) {
            synchronized(LoginManager.class) {
                if(instance == null) {
                    instance = new LoginManager();
                }
            }
        }

        return instance;
    }

    /**
     * Takes plain credentials and hands them to login in the encoded form it reads; any exception,
     * including one from login, is printed and swallowed.
     */
    public void loginEncoded(LoginPresenter loginPresenter, String username, String password, LoginManager.LoginListener listener) {
        try {
            String usernameEncoded = Base64.encodeToString(ByteRotator.rotateLeft(username.getBytes()), 0);
            String pwdEncoded = Base64.encodeToString(ByteRotator.rotateLeft(password.getBytes()), 0);
            this.login(loginPresenter, usernameEncoded, pwdEncoded, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void login(LoginPresenter loginPresenter, String username, String password, final LoginManager.LoginListener listener) {
        SpmsLoginReq loginReq = new SpmsLoginReq();
        loginReq.setType(0);
        String pwd = "";
        String username1 = "";

        try {
            // If decoding fails partway, whichever credential was not yet decoded keeps its empty
            // value and the request still goes out with it.
            byte[] bytes = Base64.decode(password, 0);
            pwd = new String(ByteRotator.rotateRight(bytes), "UTF-8");
            bytes = Base64.decode(username, 0);
            username1 = new String(ByteRotator.rotateRight(bytes), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            Logs.logE(e);
        }

        // The listener is added even while a request is running, so it receives that request's
        // result instead of starting a new one.
        if(listener != null) {
            this.listeners.add(listener);
        }

        if(!this.loggingIn) {
            this.loggingIn = true;
            // The plain password is encrypted with a public key built from a hex modulus that a
            // system property can override, then sent behind a fixed prefix; the username goes
            // unencrypted.
            loginReq.setValPassword("!ENCRYPT-CMSS!" + RASHelper.encryptByPublicKey(pwd, RASHelper.getPublicKey(System.getProperty("moa.rsa.modulus", "a9662d4f816fdccae09eafb900bb8902f7f6ff52f09d6643065d0489ac7f17d39d529fbbbaf935cc29004add0096914ae5f7d64569107145c62526607a97a0a261d1da30e81fffce591746f8e7dcd3f93c5e4f51158491bb8945c0024a8abde60730c8e4d761302c85631d3ddd815a412cc0ae46a77edfec4eee1c29be2f7882"), "10001", 16)));
            loginReq.setValUsername(username1);

            MapResponseSubscriber<SpmsUserInfo> subscriber = new MapResponseSubscriber<SpmsUserInfo>() {
                @Override
                public void onSuccess(SpmsUserInfo result) {
                    handleUserInfo(result);
                }

                /**
                 * 用户信息
                 *
                 * @param userInfo
                 */
                public void handleUserInfo(SpmsUserInfo userInfo) {
                    Logs.logI("MIGU_HTTP ====>>", String.valueOf(userInfo));
                    // A null result or a missing session id notifies no listener, yet the flag is
                    // still cleared and the waiting listeners dropped below.
                    if (userInfo != null && !TextUtil.isEmpty(userInfo.getSessionId())) {
                        SpmsHttpClient.getInstance().saveSessionId(userInfo.getSessionId());
                        SpmsHttpClient.getInstance().saveSessionTime();
                        SpmsHttpClient.getInstance().resetRequestCount();

                        for (LoginListener listener1 : listeners) {
                            if (listener1 != null) {
                                listener1.onLoginSuccess(userInfo.getSessionId(), "" + userInfo.getUserId());
                            }
                        }
                    }
                    LoginManager.this.loggingIn = false;
                    listeners.clear();
                }

                @Override
                public void onError(HttpError error) {
                    Logs.logE(error);
                    // On error every listener waiting for this request is told, and the set is
                    // cleared first, so a listener that logs in again is kept for its own request.
                    SpmsHttpClient.getInstance().incrementRequestCount();
                    LoginManager.this.loggingIn = false;
                    HashSet<LoginListener> waiting = new HashSet<>(listeners);
                    listeners.clear();
                    for (LoginListener listener1 : waiting) {
                        listener1.onLoginError(error.getCode());
                    }
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    // A request that ends without a result, as when its screen is closed, lets
                    // the next login send its own.
                    LoginManager.this.loggingIn = false;
                }
            };
            loginPresenter.login(loginReq, subscriber);
        }
    }

    /**
     * Success passes the session id and the user id as a string; an error passes the HTTP error
     * code.
     */
    public interface LoginListener {
        void onLoginSuccess(String sessionId, String userId);

        void onLoginError(int code);
    }
}
