/*
 * Shared base for the app's Retrofit services. It builds the API proxies through BaseApiClient,
 * passing the application, a log tag and itself as a ResponseFilter, and it supplies the cache
 * directory, the SSL protocol and the cookie hooks. AuthService and UpdateService fill
 * cookieHolder lazily. Each subscription through subscribeWithLifecycle first tells a
 * WaitProgressListener subscriber to show progress, and ApiResultSubscriber turns that off again
 * on completion or error.
 */
package com.zendarel.impression.http;

import android.content.Context;

import com.zendarel.frame.http.BaseApiClient;
import com.zendarel.frame.http.interceptor.CommonHeadersInterceptor;
import com.zendarel.frame.lifecycle.LifecycleSubject;
import com.zendarel.frame.log.Logs;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.solution.ApplicationService;

import java.io.File;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public abstract class HttpService<T> extends BaseApiClient<T>
        implements CommonHeadersInterceptor.ResponseFilter {


    protected T createService(Class<T> serviceClass, String url) {
        return createService(ApplicationService.getService().getApplication(), url, serviceClass, this, "MIGU_HTTP ====>>");
    }

    /**
     * Same as the two-argument form, but passes an explicit timeout to createServiceWithTimeout.
     */
    protected T createService(Class<T> serviceClass, String url, int timeOut) {
        return createServiceWithTimeout(ApplicationService.getService().getApplication(), url, serviceClass, this, "MIGU_HTTP ====>>", timeOut);
    }

    protected CookieHolder cookieHolder;

    protected abstract String getCacheDirName();

    @Override
    protected <U> void subscribeWithLifecycle(Observable<U> observable, Subscriber subscriber, LifecycleSubject lifecycleSubject) {
        if (subscriber instanceof WaitProgressListener) {
            ((WaitProgressListener) subscriber).handleWaitProgress(true);
        }
        // Without a lifecycle the request only gets schedulers and is not bound to any owner's
        // lifecycle.
        if (lifecycleSubject == null) {
            super.subscribeWithSchedulers(observable, subscriber);
        } else {
            super.subscribeWithLifecycle(observable, subscriber, lifecycleSubject);
        }
    }

    @Override
    public Context getBaseContext() {
        return ApplicationService.getService().getApplication().getBaseContext();
    }

    @Override
    public String getBaseUrl() {
        try {
            File externalCacheDir = ApplicationService.getService().getApplication().getExternalCacheDir();
            if (externalCacheDir != null) {
                // The cache lives under the external cache dir, e.g. cacheDir/http_cache/main for
                // a subclass returning "main"; the result is null when there is no external cache
                // dir or the lookup throws.
                return externalCacheDir.getAbsolutePath() + File.separator + "http_cache" + File.separator + getCacheDirName();
            }
            return null;
        } catch (Exception e) {
            Logs.logE(e);
        }
        return null;
    }

    @Override
    public String getSslProtocol() {
        return "SSL";
    }

    @Override
    public boolean filter(String url, String json) {
        // Interception is on by default, so an empty json always returns true; only a parsed code
        // of 0 turns it off.
        boolean doIntercept = true;
        if (!TextUtil.isEmpty(json)) {
            try {
                JSONObject jsonObj = new JSONObject(url);
                //code为0时，不过滤，缓存
                if (jsonObj.getInt("code") == 0) {
                    doIntercept = false;
                }
            } catch (Exception e) {
                Logs.logI("MIGU_HTTP ====>>", "接口访问异常，过滤缓存");
            }
        }
        return doIntercept;
    }
}
