/*
 * Supplies OkHttp with cookies kept in a PersistentCookieStore backed by a named file, through a
 * single shared instance. Each cookie in a response is added to the store one by one, and each
 * request gets the store's cookies for its url. Cookie names and hosts are logged in both
 * directions.
 */
package com.zendarel.frame.http.cookies;

import android.content.Context;

import com.zendarel.frame.log.Logs;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 用来管理Cookie
 * 1、保证全局的cookie一致性
 * 2、保存管理cookie
 */
public class CookiesManager implements CookieJar {

    public static final String COOKIE_FILE_NAME = "MGYX_Cookie";
    private final PersistentCookieStore cookieStore;
    private static CookiesManager mCookieManager;

    /**
     * Each caller that sees null builds a manager inside the lock, but only the first is kept;
     * later ones are dropped, so every caller gets the same instance.
     */
    public static CookiesManager getManager(Context context){
        if(mCookieManager == null) {
            CookiesManager manager;
            synchronized (CookiesManager.class) {
                manager = new CookiesManager(context,COOKIE_FILE_NAME);
                if(mCookieManager == null ){
                    mCookieManager = manager;
                }
            }
        }
        return mCookieManager;
    }

    private CookiesManager(Context context,String fileName){
        cookieStore = new PersistentCookieStore(context,fileName);
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // A null or empty list changes nothing.
        if (cookies != null && cookies.size() > 0) {
            for (Cookie item : cookies) {
                Logs.logI("Cookie","cookies：name: "+item.name()+"  -----host:"+url.host());
                cookieStore.add(url, item);
            }
        }

    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        // The loop calls size() on the result, so the store must return a list, possibly empty,
        // for every url.
        List<Cookie> cookies = cookieStore.get(url);

        for (int i = 0; i < cookies.size(); i++) {
            Cookie item = cookies.get(i);
            Logs.logI("Cookie","host:"+url.host()
                    +"--cookie-name:"+item.name()
            );
        }
        return cookies;
    }

    /**
     * Clears every cookie the store holds, so later requests carry none until new responses set
     * them.
     */
    public void clearCookie(){
        if (cookieStore != null) {
            cookieStore.removeAll();
        }
    }
}
