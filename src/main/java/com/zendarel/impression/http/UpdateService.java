/*
 * Singleton Retrofit client for the app-update check, built on HttpService against the update
 * address from EnvCenter. checkUpdate builds the full check URL on each call, optionally ending it
 * in the stored raw account name. It then subscribes the given ApiResultSubscriber, bound to the
 * lifecycle when one is given. Cookies come from a lazily created holder, as in AuthService, and
 * the HTTP cache directory is "main".
 */
package com.zendarel.impression.http;

import android.content.Context;

import com.zendarel.frame.http.bean.HttpResult;
import com.zendarel.frame.log.Logs;
import com.zendarel.frame.lifecycle.LifecycleSubject;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.bean.Update;
import com.zendarel.impression.environment.EnvCenter;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.solution.ApplicationService;

import okhttp3.CookieJar;

import rx.Observable;

public class UpdateService extends HttpService<UpdateApi> {

    public static volatile UpdateService instance;

    /**
     * Read once at class load and reused both as the service base and as the prefix of each check
     * URL.
     */
    private static final String UPDATE_URL = EnvCenter.serverAddress().getAppUpdate().url();

    private UpdateApi api;

    private UpdateService() {
        this.api = createService(UpdateApi.class, UPDATE_URL);
    }

    public static UpdateService getInstance() {
        if (instance == null) {
            // Double-checked creation with the volatile field, so concurrent first calls still
            // build only one instance.
            synchronized (UpdateService.class) {
                if (instance == null) {
                    instance = new UpdateService();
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
        return EnvCenter.serverAddress().getAppUpdate().isHttps();
    }

    public void checkUpdate(ApiResultSubscriber<Update> subscriber, LifecycleSubject lifecycleSubject) {
        InstanceCache instanceCache =
                InstanceCache.getOrCreate(ApplicationService.getService().getApplication(),
                        "file_main");
        String rawAccountName = instanceCache.getString("ACC_USER_NAME_RAW");
        String url;
        // Without a stored account name the URL ends at the version segment; with the name u1,
        // "/u1" is appended.
        if (TextUtil.isEmpty(rawAccountName)) {
            url = UPDATE_URL + "/vercheck/android/V12.7.74";
        } else {
            url = UPDATE_URL + "/vercheck/android/V12.7.74/" + rawAccountName;
        }
        Observable<HttpResult<Update>> observable = api.fetchUpdate(url);
        subscribeWithLifecycle(observable, subscriber, lifecycleSubject);
    }
}
