/*
 * Singleton Retrofit client for the login endpoint, built on HttpService against the auth address
 * from EnvCenter. login sends through timedApi, and only setTimeout creates timedApi, so
 * setTimeout must run before login.
 */
package com.zendarel.impression.http;

import android.content.Context;

import com.zendarel.frame.lifecycle.LifecycleSubject;
import com.zendarel.frame.log.Logs;
import com.zendarel.impression.bean.reqeust.LoginReq;
import com.zendarel.impression.environment.EnvCenter;

import okhttp3.CookieJar;

import rx.Subscriber;

public class AuthService extends HttpService<LoginApi> {

    public static volatile AuthService instance;

    /**
     * Read once when the class loads, so later environment changes do not move the base URL, while
     * isHttps reads EnvCenter on each call.
     */
    private static final String AUTH_URL = EnvCenter.serverAddress().getAuth().url();

    private LoginApi api;
    private LoginApi timedApi;

    private AuthService() {
        this.api = createService(LoginApi.class, AUTH_URL);
    }

    public void setTimeout(int timeout) {
        timedApi = createService(LoginApi.class, AUTH_URL, timeout);
    }

    /**
     * Double-checked creation; the volatile field lets other threads see the finished instance.
     */
    public static AuthService getInstance() {
        if (instance == null) {
            synchronized (UpdateService.class) {
                if (instance == null) {
                    instance = new AuthService();
                }
            }
        }

        return instance;
    }

    @Override
    protected String getCacheDirName() {
        return "main";
    }

    @Override
    public CookieJar getCustomCookieJar(Context context) {
        CookieJar cookieJar = null;
        try {
            // The holder is created on the first call and then reused; if creation throws, the
            // error is logged and null is returned.
            if (cookieHolder == null) {
                cookieHolder = new CookieHolder(context, "MAIN_COOKIES");
            }
            cookieJar = cookieHolder.getCookieJar();
        } catch (Exception e) {
            Logs.logE(e);
        }
        return cookieJar;
    }

    @Override
    public boolean isHttps() {
        return EnvCenter.serverAddress().getAuth().isHttps();
    }

    public void login(LoginReq req, Subscriber subscriber, LifecycleSubject lifecycleSubject) {
        subscribeWithLifecycle(timedApi.login(req), subscriber, lifecycleSubject);
    }

}
