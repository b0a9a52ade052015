/*
 * Chooses, for each request, between a ResponseCache keyed from the base url and the network. A
 * request whose CacheControl says no-cache always goes to the network and nothing is stored. When
 * offline, any cached response is used, and the network is tried only if none exists. When online,
 * a cached response is used only if max-age exceeds two minutes, the cache is still valid and the
 * response is successful. Otherwise the network answers, and a 200 response is stored together
 * with the filter.
 */
package com.zendarel.frame.http.interceptor;

import android.content.Context;

import com.zendarel.frame.http.cache.ResponseCache;
import com.zendarel.frame.log.Logs;
import com.zendarel.frame.util.NetworkUtils2;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 根据 CacheControl 和网络状态决定读取缓存还是请求网络
 */

public class CommonHeadersInterceptor implements Interceptor {

    public String TAG = HttpLogger.TAG;
    private ResponseCache cache;
    private Context mContext;
    private ResponseFilter matcher;

    /**
     * The url builds the ResponseCache, and tag replaces the default log tag taken from
     * HttpLogger.
     */
    public CommonHeadersInterceptor(Context context,String url,String tag){
        cache = new ResponseCache(url);
        mContext = context;
        TAG = tag;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        try {
            Request request = chain.request();
            CacheControl cacheControl = request
                    .cacheControl();
            Response response;
            // When noCache() is true the cache is skipped both ways: nothing is read and nothing is
            // stored.
            if(cacheControl != null && cacheControl.noCache()){
                Logs.logI(TAG,"CacheControl 为 no-cache,直接访问网络，过滤缓存");
                response = chain.proceed(request);
            }else {
                // 检查网络连接
                if (!NetworkUtils2.isNetworkConnected(mContext)) {
                    Logs.logI(TAG, "网络连接异常，读取缓存数据");
                    // The offline path does not check maxAge or validity; any stored response is
                    // returned.
                    response = cache.getResponse(request);
                    if (response != null) {
                        Logs.logI(TAG, "缓存数据读取成功");
                    } else {
                        Logs.logI(TAG, "缓存数据读取失败，仍然请求网络");
                        response = chain.proceed(request);
                    }
                } else {

                    if (cacheControl != null) {
                        // maxAgeSeconds() is scaled by 1000 to compare with millisecond limits; for example,
                        // 300 becomes 300000.
                        long maxAge = cacheControl.maxAgeSeconds() * 1000L;

                        Logs.logI(TAG, "Cache MaxAge = " + maxAge);
                        // 缓存是有必要的时候才去检查缓存是否有效
                        if (maxAge > 1000 * 60 * 2) {
                            // 检查缓存是否在有效期内
                            if (cache.hasValidCache(request,maxAge)) {
                                Logs.logI(TAG, "缓存在有效期内，直接访问缓存数据");
                                response = cache.getResponse(request);
                                try {
                                    // A cached response is returned only when isSuccessful() is true.
                                    // Otherwise the entry is evicted and the request falls through
                                    // to the network below.
                                    if (response != null && response.isSuccessful()) {
                                        return response;
                                    } else {
                                        Logs.logI(TAG, "缓存在有效期内，但是缓存数据读取失败，删除缓存文件");
                                        cache.evict(request);
                                    }
                                } catch (Exception e) {
                                    Logs.logE(e);
                                }
                            } else {
                                Logs.logI(TAG, "缓存数据已过期，从网络请求数据");
                            }
                        }
                    }
                    // Reached after an expired cache, an evicted entry, a short or missing
                    // max-age, or a missing CacheControl.
                    response = chain.proceed(request);
                    // Only status 200 is stored; other codes are returned without touching the
                    // cache.
                    if (response.code()==200) {
                        cache.storeResponse(request, response,matcher);
                    }
                }
            }
            return response;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Handed to ResponseCache.storeResponse with each stored response and receives key and value
     * string pairs.
     */
    public interface ResponseFilter {
        boolean filter(String key, String value);
    }
}
