/*
 * Builds the Retrofit client for AppraiseApi on an OkHttp client set up with logging, user-agent
 * and mock interceptors, 60-second timeouts, the app's cookie jar and an SSL socket factory. It is
 * a Kotlin zero-argument function object, so AppraiseRepo can hand it to a lazy holder that calls
 * invoke once when the API is first needed.
 */
package cn.zendarel.appraise.http;

import android.content.Context;

import com.google.gson.Gson;
import com.zendarel.frame.http.cookies.CookiesManager;
import com.zendarel.frame.http.interceptor.HttpLogger;
import com.zendarel.impression.environment.EnvCenter;
import com.zendarel.impression.http.GsonConverterFactory2;
import com.zendarel.impression.http.NetworkHelper;
import com.zendarel.solution.ApplicationService;
import com.zendarel.solution.IApp;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.jetbrains.annotations.NotNull;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Extending Lambda and implementing Function0 lets Kotlin's lazy take this object as its
 * initializer.
 */
final class ApiFactory extends Lambda<AppraiseApi> implements Function0<AppraiseApi> {

    public static final ApiFactory INSTANCE = new ApiFactory();

    @Override
    public AppraiseApi invoke() {
        return createApi();
    }

    /**
     * The 0 passed to Lambda is the function's arity, matching Function0's zero arguments.
     */
    ApiFactory() {
        super(0);
    }

    @NotNull
    public final AppraiseApi createApi() {
        // The base URL is read from the environment at build time, so with a lazy holder it is
        // fixed by whichever environment is set on first use.
        String baseUrl = EnvCenter.serverAddress().getAuth().url();
        NetworkHelper networkHelper = NetworkHelper.INSTANCE;
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        // With level NONE the logging interceptor is added but logs nothing.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLogger("HTTP"))
                .setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder clientBuilder1 = clientBuilder.addInterceptor(interceptor)
                .addInterceptor(NetworkHelper.UserAgentInterceptor.INSTANCE)
                .addInterceptor(NetworkHelper.MockInterceptor.INSTANCE);


        // 60000 milliseconds gives 60 seconds each for connect, read and write.
        clientBuilder1.connectTimeout(60000, TimeUnit.MILLISECONDS);
        clientBuilder1.readTimeout(60000, TimeUnit.MILLISECONDS);
        clientBuilder1.writeTimeout(60000, TimeUnit.MILLISECONDS);
        clientBuilder1.retryOnConnectionFailure(true);
        clientBuilder1.followRedirects(true);

        IApp service = ApplicationService.getService();
        Context application = service.getApplication();
        clientBuilder1 = clientBuilder1
                .cookieJar(CookiesManager.getManager(application))
                .sslSocketFactory(networkHelper.createSslSocketFactory());

        // Retrofit asks converter factories in the order added, so GsonConverterFactory2 gets the
        // first chance at each type, then the scalars factory, then the plain Gson factory; the
        // RxJava adapter makes each call return an Observable.
        return (new Retrofit.Builder()).client(clientBuilder1.build()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).addConverterFactory(GsonConverterFactory2.Companion.create(new Gson())).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create(new Gson())).baseUrl(baseUrl).build().create(AppraiseApi.class);
    }
}
