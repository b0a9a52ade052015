/*
 * Thin wrapper that sends a login request through the shared AuthService, tied to the lifecycle
 * given at construction.
 */
package com.zendarel.impression.mvp.model.login;

import com.zendarel.frame.lifecycle.LifecycleSubject;
import com.zendarel.frame.mvp.LifecycleHolder;
import com.zendarel.impression.http.AuthService;
import com.zendarel.impression.bean.reqeust.LoginReq;

import rx.Subscriber;

public class LoginModelImpl extends LifecycleHolder {

    public LoginModelImpl(LifecycleSubject lifecycle) {
        super(lifecycle);
    }
    public void login(LoginReq req, Subscriber subscriber, int timeout) {
        // The timeout is set on the shared AuthService instance before every login call.
        AuthService.getInstance().setTimeout(timeout);
        AuthService.getInstance().login(req, subscriber, lifecycle);
    }
}
