/*
 * Wraps the CookiesManager obtained for the given context and hands it out as the OkHttp CookieJar
 * for the HTTP services.
 */
package com.zendarel.impression.http;

import android.content.Context;

import com.zendarel.frame.http.cookies.CookiesManager;

import okhttp3.CookieJar;

public class CookieHolder {
    private CookiesManager cookiesManager;

    public CookieHolder(Context context, String spiName) {
        cookiesManager = CookiesManager.getManager(context);
    }

    public CookieJar getCookieJar() {
        return cookiesManager;
    }

}
