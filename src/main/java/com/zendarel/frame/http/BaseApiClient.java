/*
 * Builds a Retrofit service of type T on an OkHttp client, and offers helpers that run RxJava
 * observables on the io scheduler and deliver results on the Android main thread. createService
 * and createServiceWithTimeout each make a headers interceptor and a body-level logging
 * interceptor. They pass both to a builder that adds a cookie jar, an interceptor stamping
 * USER-AGENT plus default and subclass headers on each request, timeouts, and optional HTTPS trust
 * settings. Subclasses supply the cookie jar, base URL and context, and may override timeouts,
 * HTTPS, certificate resources, the SSL protocol and extra headers. Each build stores the new
 * service in a field, replacing any earlier one.
 */
package com.zendarel.frame.http;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.zendarel.frame.http.cookies.CookiesManager;
import com.zendarel.frame.http.interceptor.CommonHeadersInterceptor;
import com.zendarel.frame.http.interceptor.CommonHeadersInterceptor.ResponseFilter;
import com.zendarel.frame.http.interceptor.HttpLogger;
import com.zendarel.frame.lifecycle.LifecycleState;
import com.zendarel.frame.lifecycle.LifecycleSubject;
import com.zendarel.frame.log.Logs;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.solution.ApplicationService;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class BaseApiClient<T> {
    /**
     * Assigned by both build methods and otherwise only returned, so it holds the service from the
     * most recent build.
     */
    private T service;

    /**
     * The headers interceptor gets getBaseContext() and getBaseUrl(), while the client uses the
     * context and baseUrl arguments, so the two can differ. Timeouts come from the getXxxTimeout
     * hooks, 60 s each by default.
     */
    public T createService(Context context, String baseUrl, final Class<T> serviceClazz, ResponseFilter filter, final String tag) {
        // Level.BODY logs headers and full bodies of requests and responses through HttpLogger
        // under the given tag.
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new HttpLogger(tag));
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        CommonHeadersInterceptor headInterceptor = new CommonHeadersInterceptor(getBaseContext(), getBaseUrl(), tag);

        return buildService(context, baseUrl, serviceClazz, logInterceptor, headInterceptor);
    }

    /**
     * Same assembly as createService, but one value in milliseconds sets connect, write and read
     * timeouts together; for example 15000 gives 15 s for each, and the getXxxTimeout overrides
     * are not consulted.
     */
    protected T createServiceWithTimeout(Context context, String baseUrl, final Class<T> serviceClazz, ResponseFilter filter, final String tag, int timeOutTimes) {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new HttpLogger(tag));
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        CommonHeadersInterceptor headInterceptor = new CommonHeadersInterceptor(getBaseContext(), getBaseUrl(), tag);

        return buildServiceWithTimeout(context, baseUrl, serviceClazz, logInterceptor, headInterceptor, timeOutTimes);
    }

    private T buildService(Context context,
                           String baseUrl,
                           final Class<T> serviceClazz,
                           HttpLoggingInterceptor logLevel,
                           CommonHeadersInterceptor headersInterceptor) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Subclass jar when getCustomCookieJar returns non-null, otherwise the CookiesManager
        // obtained for this context.
        builder.cookieJar(getCookieJar(context));// 可能加入header
        if (headersInterceptor != null) {
            builder.addInterceptor(headersInterceptor);
        }
        if (logLevel != null) {
            builder.addInterceptor(logLevel);
        }
        // Application interceptors run in the order added: headers interceptor, then logger, then
        // this one, so the logged request does not yet carry USER-AGENT or the map headers.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder requestBuilder = request.newBuilder();

                // addHeader appends rather than replaces, so a USER-AGENT already on the request
                // is kept and a second one is added.
                requestBuilder.addHeader("USER-AGENT", "Android " + Build.VERSION.SDK_INT);
                // A fresh map per request: defaults go in first, then addExtraHeaders, so a
                // subclass putting the same key, such as app_version, replaces the default value.
                Map<String, String> extraHeaders = new HashMap<>();
                addDefaultHeaders(extraHeaders);
                addExtraHeaders(extraHeaders);
                if (extraHeaders != null && extraHeaders.size() > 0) {
                    Set<String> keySet = extraHeaders.keySet();
                    for (String key : keySet) {
                        requestBuilder.addHeader(key, extraHeaders.get(key));
                    }
                    //最后加完都清掉
                    extraHeaders.clear();
                }
                return chain.proceed(requestBuilder.build());
            }
        });
        // Each hook returns 60 * 1000 = 60000 ms unless overridden.
        builder.connectTimeout(getConnectTimeout(), TimeUnit.MILLISECONDS);
        builder.writeTimeout(getWriteTimeout(), TimeUnit.MILLISECONDS);
        builder.readTimeout(getReadTimeout(), TimeUnit.MILLISECONDS);
        builder.retryOnConnectionFailure(false);

        builder.followRedirects(true);
        builder.retryOnConnectionFailure(true);
        // configureHttps throws IllegalStateException on any failure, so building the service
        // fails rather than returning a client without the configured trust.
        if (isHttps()) {
            configureHttps(builder, context);
        }
        OkHttpClient client = builder.build();
        // Interface methods returning rx Observable are adapted by the RxJava adapter and bodies
        // converted with a default Gson; Retrofit rejects a baseUrl whose path does not end in
        // "/".
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build();
        service = retrofit.create(serviceClazz);
        return service;
    }

    /**
     * Timeout hooks used by createService only; createServiceWithTimeout takes its value from the
     * argument.
     */
    protected long getConnectTimeout() {
        return 60 * 1000;
    }

    protected long getReadTimeout() {
        return 60 * 1000;
    }

    protected long getWriteTimeout() {
        return 60 * 1000;
    }

    private T buildServiceWithTimeout(Context context,
                                      String baseUrl,
                                      final Class<T> serviceClazz,
                                      HttpLoggingInterceptor logLevel,
                                      CommonHeadersInterceptor headersInterceptor,
                                      int timeOutTimes) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cookieJar(getCookieJar(context));// 可能加入header
        if (headersInterceptor != null) {
            builder.addInterceptor(headersInterceptor);
        }
        if (logLevel != null) {
            builder.addInterceptor(logLevel);
        }
        // Same header logic as the inline interceptor in buildService, moved into applyHeaders.
        builder.addInterceptor(chain -> applyHeaders(chain));
        builder.connectTimeout(timeOutTimes, TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeOutTimes, TimeUnit.MILLISECONDS);
        builder.readTimeout(timeOutTimes, TimeUnit.MILLISECONDS);

        builder.retryOnConnectionFailure(false);

        builder.followRedirects(true);
        builder.retryOnConnectionFailure(true);
        if (isHttps()) {
            configureHttps(builder, context);
        }
        OkHttpClient client = builder.build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build();
        service = retrofit.create(serviceClazz);
        return service;
    }

    /**
     * Runs once per request on the calling thread, so the stored account and app version are read
     * fresh each time; an account saved after the client is built shows up on the next request.
     */
    private Response applyHeaders(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();

        requestBuilder.addHeader("USER-AGENT", "Android " + Build.VERSION.SDK_INT);
        Map<String, String> extraHeaders = new HashMap<>();
        addDefaultHeaders(extraHeaders);
        addExtraHeaders(extraHeaders);
        if (extraHeaders != null && extraHeaders.size() > 0) {
            Set<String> keySet = extraHeaders.keySet();
            for (String key : keySet) {
                requestBuilder.addHeader(key, extraHeaders.get(key));
            }
            //最后加完都清掉
            extraHeaders.clear();
        }
        return chain.proceed(requestBuilder.build());
    }

    private CookieJar getCookieJar(Context context) {
        CookieJar jar = getCustomCookieJar(context);
        if (jar != null) {
            return jar;
        }
        return CookiesManager.getManager(context);
    }


    /**
     * 获取证书，校验SSL
     */
    private void configureHttps(OkHttpClient.Builder builder, Context context) {
        try {
            TrustManager[] trustManagers = getTrustManagers(context);
            // Null key managers means no client certificate is offered; only the trust managers
            // from getTrustManagers decide which server certificates are accepted.
            SSLContext sslContext = SSLContext.getInstance(getSslProtocol());
            sslContext.init(null, trustManagers, new java.security.SecureRandom());
            builder.sslSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            Logs.logE(e);
            throw new IllegalStateException("HTTPS configuration failed", e);
        }
    }

    /**
     * 配置证书
     */
    public TrustManager[] getTrustManagers(Context context) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        // Null from getCertificateResIds means the platform's default CA set; otherwise only the
        // listed raw certificates are trusted.
        int[] cerRaws = getCertificateResIds();

        TrustManager[] trustManagers;
        if (null == cerRaws) {
            // 未配置证书时使用系统信任的CA
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            trustManagers = trustManagerFactory.getTrustManagers();
        } else {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) initialises an empty in-memory store to be filled below.
            keyStore.load(null, null);
            int index = 0;
            // Each raw resource must hold one X.509 certificate; entries are aliased by position,
            // so three resources become aliases "0", "1" and "2".
            for (; index < cerRaws.length; ++index) {
                InputStream inputStream = context.getResources().openRawResource(cerRaws[index]);
                keyStore.setCertificateEntry(String.valueOf(index),
                        certificateFactory.generateCertificate(inputStream));
                if (null != inputStream) {
                    inputStream.close();
                }
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            trustManagers = trustManagerFactory.getTrustManagers();
        }
        return trustManagers;
    }

    /**
     * 统一处理线程调度
     *
     * @param single 源
     * @param next   订阅者
     * @param <U>    泛型
     */
    protected <U> void subscribeWithSchedulers(Observable<U> single, Subscriber<U> next) {

        // Work and unsubscription run on the io scheduler; onNext, onError and onCompleted reach
        // next on the main thread.
        single
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next);
    }

    /**
     * Like subscribeWithSchedulers, but once the lifecycle subject emits DESTROY the stream
     * completes, so next gets onCompleted and no later items.
     */
    protected <U> void subscribeWithLifecycle(Observable<U> single, Subscriber next, LifecycleSubject lifecycleSubscription) {

        single
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .compose(this.lifecycleTransformer(LifecycleState.DESTROY, lifecycleSubscription))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next);
    }

    /**
     * This T is the method's own type parameter, separate from the service type. takeFirst lets
     * through only the first event equal to state; every event is cast to LifecycleState, so the
     * subject must emit only that type.
     */
    public <T> Observable.Transformer<T, T> lifecycleTransformer(final LifecycleState state, LifecycleSubject lifecycleSubscription) {
        final Observable observable = lifecycleSubscription.getSubject()
                .takeFirst(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object lifecycleEvent) {
                        return ((LifecycleState) lifecycleEvent).equals(state);
                    }
                });
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> single) {
                return single.takeUntil(observable);
            }
        };
    }

    /**
     * With the default false no custom SSL socket factory is set and OkHttp's defaults apply.
     */
    public boolean isHttps() {
        return false;
    }

    /**
     * Raw resource ids of certificates to trust; null keeps the system CAs.
     */
    public int[] getCertificateResIds() {
        return null;
    }

    /**
     * Passed to SSLContext.getInstance; a name the platform does not know makes configureHttps
     * throw.
     */
    public String getSslProtocol() {
        // 默认用TLS
        return "TLS";
    }

    /**
     * 抽象方法
     */
    public abstract CookieJar getCustomCookieJar(Context context);

    /**
     * Feeds only the headers interceptor; the Retrofit base URL is the argument given to
     * createService.
     */
    public abstract String getBaseUrl();

    public abstract Context getBaseContext();

    /**
     * Called for each request after the defaults; entries put here become headers, and a key
     * already set by the defaults is overwritten.
     */
    public void addExtraHeaders(Map<String, String> headers) {

    }


    private void addDefaultHeaders(Map<String, String> headers) {
        // The account is the ACC_USER_NAME_RAW value of the "file_main" store from InstanceCache;
        // null or empty becomes "", so user_account is sent even when nothing is stored.
        String account = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                .getString("ACC_USER_NAME_RAW");
        account = TextUtil.isEmpty(account) ? "" : account;
        headers.put("user_account", account);
        Logs.logI("APP_HTTP ====>>", "add header user_account = " + account);

        // The version name is looked up twice per request, once for the header and once for the
        // log line.
        headers.put("app_version", AndroidUtils.getAppVersionName(ApplicationService.getService().getApplication()));
        Logs.logI("APP_HTTP ====>>", "add header app_version = " + AndroidUtils.getAppVersionName(ApplicationService.getService().getApplication()));
    }
}
