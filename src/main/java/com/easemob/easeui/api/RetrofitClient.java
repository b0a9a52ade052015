/*
 * Builds the single Retrofit instance the app uses for its HTTP API, creating it on the first call
 * and reusing it afterwards. The base URL comes from the moa.server system property, with a
 * fallback host. Requests pass through a logging interceptor and then a RequestParamInterceptor.
 * JSON is converted by a Gson with NullToDefaultValueAdapterFactory registered, and the RxJava
 * call adapter lets service methods return observables.
 */
package com.easemob.easeui.api;

import android.util.Log;

import com.easemob.easeui.utils.EaseUserUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    /**
     * Set on the first builderRetrofit call and returned unchanged after that.
     */
    private static Retrofit mRetrofit;

      /**
       * Read once when the class loads, so setting moa.server later has no effect. The appended
       * path ends in a slash, which Retrofit requires of a base URL.
       */
      private static final String BASE_URL = System.getProperty("moa.server", "http://203.0.113.1:8081") + "/SuYan/";
      private static final String SY_RELEASE_URL = System.getProperty("moa.server", "http://203.0.113.2:8081") + "/SuYan/";
    public static final String APP_KEY = "YOUR_ORG#YOUR_APP";


    public static Retrofit builderRetrofit() {
        if (mRetrofit == null) {
            String url;
            // Every site version falls into the default branch, so BASE_URL is always the URL
            // used.
            switch (EaseUserUtils.getSiteVersion()) {
                default:
                    url = BASE_URL;
            }
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Log.d("RetrofitLog------->", message);
                }
            });
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(httpLoggingInterceptor);
            // As a network interceptor it runs after the application-level logging interceptor,
            // and only for calls that actually reach the network.
            builder.addNetworkInterceptor(new RequestParamInterceptor());
            Gson gson = new GsonBuilder()
                    .registerTypeAdapterFactory(new NullToDefaultValueAdapterFactory())
                    .create();
            mRetrofit = new Retrofit.Builder().baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(builder.build())
                    .build();
        }
        return mRetrofit;
    }
}
