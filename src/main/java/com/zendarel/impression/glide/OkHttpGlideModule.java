/*
 * When Glide registers components, this module routes GlideUrl loads to InputStreams through a
 * factory obtained from FactoryCache, handing it the cookie jar of the application's
 * "MAIN_COOKIES" holder; applyOptions leaves Glide's defaults unchanged.
 */
package com.zendarel.impression.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.zendarel.impression.http.CookieHolder;
import com.zendarel.solution.ApplicationService;

import java.io.InputStream;

import okhttp3.CookieJar;

public class OkHttpGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context,GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(
                GlideUrl.class,
                InputStream.class,
                FactoryCache.getInstance().getFactory(getCookieClient()));
    }

    /**
     * 获取CookieClient
     */
    public CookieJar getCookieClient(){
        // A fresh holder is built on each call, bound to the application from ApplicationService
        // rather than to the context Glide passes in.
        CookieHolder cookieHolder = new CookieHolder(
                ApplicationService.getService().getApplication(), "MAIN_COOKIES");
        return cookieHolder != null ? cookieHolder.getCookieJar() : null;
    }
}
