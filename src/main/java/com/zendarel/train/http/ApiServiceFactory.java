/*
 * Builds the train API client on demand. invoke, the entry point of the no-argument function,
 * calls createApiService. That method reads the train server URL from the environment, sets up an
 * OkHttp client with interceptors, timeouts, cookies and SSL, then wraps the client in Retrofit
 * and returns a TrainApiService proxy. INSTANCE holds no state, so each call builds a new client.
 * TrainRepo passes INSTANCE to a lazy delegate, so there the build runs once.
 */
package com.zendarel.train.http;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.google.gson.Gson;
import com.zendarel.frame.http.cookies.CookiesManager;
import com.zendarel.frame.http.interceptor.HttpLogger;
import com.zendarel.impression.http.GsonConverterFactory2;
import com.zendarel.impression.http.NetworkHelper;

import com.zendarel.impression.http.NetworkHelper.UserAgentInterceptor;
import com.zendarel.impression.http.NetworkHelper.MockInterceptor;
import com.zendarel.impression.environment.EnvCenter;
import com.zendarel.solution.ApplicationService;
import com.zendarel.solution.IApp;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.jetbrains.annotations.NotNull;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 用于创建RestAdapter实例的工厂对象
 */
final class ApiServiceFactory extends Lambda implements Function0 {

    public static final ApiServiceFactory INSTANCE = new ApiServiceFactory();

    ApiServiceFactory() {
        // Arity 0 matches Function0, the function type that takes no arguments.
        super(0);
    }

    @Override
    public Object invoke() {
        return createApiService();
    }

    @NotNull
    public final TrainApiService createApiService() {
        /*得到BaesUrl*/
        String baseUrl = EnvCenter.serverAddress().getTrain().url();
        NetworkHelper networkHelper = NetworkHelper.INSTANCE;
        //创建builder
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        //不打印log
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLogger("HTTP"));
        // The interceptor is still added at level NONE, so changing this level alone turns HTTP
        // logging on.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        clientBuilder.addInterceptor(logging);

        // OkHttp runs interceptors in the order they are added: logging first, then the user-agent
        // interceptor, then the mock interceptor.
        clientBuilder.addInterceptor(UserAgentInterceptor.INSTANCE);
        clientBuilder.addInterceptor(MockInterceptor.INSTANCE);
        // 60000 ms is 60 seconds for each of connect, read and write. A failed connection is
        // retried, and redirects are followed.
        clientBuilder.connectTimeout(60000, TimeUnit.MILLISECONDS)
                .readTimeout(60000, TimeUnit.MILLISECONDS)
                .writeTimeout(60000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .followRedirects(true);

        IApp service = ApplicationService.getService();
        // Fails at once with an exception if getService returned null, before its application is
        // handed to the cookie jar.
        Intrinsics.checkExpressionValueIsNotNull(service, "ApplicationService.getService()");
        clientBuilder.cookieJar(CookiesManager.getManager(service.getApplication()));
        clientBuilder.sslSocketFactory(networkHelper.createSslSocketFactory());

        // Retrofit asks converter factories in the order they were added and uses the first that
        // returns a converter for a type. GsonConverterFactory2 gets the first chance, scalars
        // come next, and plain Gson is the last fallback. The RxJava adapter is what lets service
        // methods return Observable.
        Retrofit retrofit = new Retrofit.Builder()
                .client(clientBuilder.build())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(new GsonConverterFactory2())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .baseUrl(baseUrl)
                .build();

        // The returned proxy turns each annotated interface method into an HTTP call against this
        // client and base URL.
        return retrofit.create(TrainApiService.class);
    }
}
