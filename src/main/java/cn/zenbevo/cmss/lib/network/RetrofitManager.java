/*
 * Builds and caches Retrofit services per base URL on top of one lazily created OkHttpClient, and
 * runs raw OkHttp uploads, downloads and cancellations through that same client. Every Retrofit
 * from getRetrofitByUrl shares mOkHttpClient, so cookies kept in the default CookieHandler,
 * timeouts and the dispatcher are common to all of them. Download services get a derived client
 * that replaces the response interceptor with a progress one. ResponseInterceptor, attached to the
 * shared client, adds login headers, rewrites JSON bodies, turns login-expiry signals into
 * NotLoginException and logs or reports each exchange.
 */
package cn.zenbevo.cmss.lib.network;

import android.text.TextUtils;

import cn.zenbevo.cmss.lib.base.AppBaseApplication;
import cn.zenbevo.cmss.lib.network.download.DownloadProgressInterceptor;
import cn.zenbevo.cmss.lib.utils.BaseUrlUtils;
import cn.zenbevo.cmss.lib.utils.Logger;
import cn.zenbevo.cmss.lib.utils.OkHttpUtils;
import cn.zenbevo.cmss.lib.utils.PackageUtil;
import cn.zenbevo.cmss.lib.utils.gson.GsonUtils;

import com.tencent.bugly.crashreport.CrashReport;

import okio.Buffer;

import java.io.File;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 管理工具类
 *
 */
public final class RetrofitManager {

    /**
     * Keyed by the base URL string as passed in, before BaseUrlUtils.encode; createRetrofitByUrl
     * adds entries and nothing removes them.
     */
    private Map<String, Retrofit> mApiMap;

    /**
     * Created by the first createOkHttpClient call and reused after that; it is null until then,
     * which getOkHttpClient() and cancel(tag) allow for.
     */
    private OkHttpClient mOkHttpClient;

    // Connect Timeout
    private static final int DEFAULT_CONNECT_TIME_OUT = 15;
    // Read Timeout
    private static final int DEFAULT_READ_TIME_OUT = 30;
    // Write Timeout
    private static final int DEFAULT_WRITE_TIME_OUT = 30;

    /**
     * Holder idiom: the JVM initializes mInstance once, when getInstance first touches this class,
     * so the manager is created lazily without locking.
     */
    static class SingletonHelper {
        static RetrofitManager mInstance = new RetrofitManager();
    }

    private RetrofitManager() {
        mApiMap = new HashMap<>();
    }

    public static RetrofitManager getInstance() {
        return RetrofitManager.SingletonHelper.mInstance;
    }

    /**
     * 根据API Url 获取 Retrofit Service
     *
     * @param apiUrl    BASE URL
     * @param apiClass  Retrofit Service
     */
    public <T> T getApiService(String apiUrl, Class<T> apiClass) {
        // The Retrofit is cached per apiUrl, but create builds a new service proxy on each call.
        return getRetrofitByUrl(apiUrl).create(apiClass);
    }

    public <T> T getDownloadApiService(String apiUrl, Class<T> apiClass, ProgressListener downloadProgressListener) {
        // A new interceptor per call binds this download's listener, so each download reports to
        // its own ProgressListener.
        DownloadProgressInterceptor downloadProgressInterceptor = new DownloadProgressInterceptor(downloadProgressListener);
        // A fresh Retrofit is built on every call and not cached. Its client is derived from
        // the shared client and carries only the progress interceptor.
        OkHttpClient.Builder downBuilder = createOkHttpClient(new ResponseInterceptor()).newBuilder();
        // Clearing acts only on the builder's copy of the interceptor list, so the shared client
        // keeps its ResponseInterceptor; the derived client still shares the cookie jar, SSL
        // settings, timeouts, connection pool and dispatcher.
        downBuilder.interceptors().clear();
        OkHttpClient downOkHttpClient = downBuilder.addInterceptor(downloadProgressInterceptor).build();
        Retrofit downRetrofit = createRetrofit(apiUrl, downOkHttpClient);
        return downRetrofit.create(apiClass);
    }

    /**
     * 创建 RetrofitOkHttpClient
     */
    private OkHttpClient createOkHttpClient(Interceptor interceptor) {
        // 实现Https
        if (mOkHttpClient == null) {
            // Only the first caller's interceptor is installed; later calls ignore their argument
            // and return the same client.
            mOkHttpClient = new OkHttpClient.Builder()
                    .cookieJar(new JavaNetCookieJar(CookieHandler.getDefault()))// 缓存 Cookie
                    .addInterceptor(interceptor) // 添加拦截器
                    .sslSocketFactory(getSSLFactory())// 配置SSL
                    .hostnameVerifier(getHostnameVerifier())// 主机名校验
                    .connectTimeout(DEFAULT_CONNECT_TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS)
                    .writeTimeout(DEFAULT_WRITE_TIME_OUT, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();
        }
        return mOkHttpClient;
    }

    public OkHttpClient getOkHttpClient()
    {
        // Returns null until a service, an upload or getFileString has built the client.
        return mOkHttpClient;
    }

    /**
     * 根据BASE URL， 获取 Retrofit
     */
    private Retrofit getRetrofitByUrl(String baseUrl) {
        // A miss builds and caches a new Retrofit. For example, two calls with the same string
        // reuse one instance, while the same URL with a trailing slash creates a second Retrofit
        // over the same client.
        Retrofit retrofit = mApiMap.get(baseUrl);
        if (retrofit == null) {
            retrofit = createRetrofitByUrl(baseUrl);
        }
        return retrofit;
    }

    /**
     * 创建 Retrofit 对象
     */
    private Retrofit createRetrofit(String baseUrl, OkHttpClient okHttpClient) {
        // Service methods return Rx Observables through the RxJava adapter, and bodies are parsed
        // with the Gson instance held by GsonUtils.
        return new Retrofit.Builder()
                .baseUrl(BaseUrlUtils.encode(baseUrl))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(GsonUtils.getInstance().getGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * 根据 BaseUrl url 创建 Retrofit
     */
    private Retrofit createRetrofitByUrl(String baseUrl) {
        // Goes through createOkHttpClient so every cached Retrofit wraps the one shared client.
        Retrofit retrofit = createRetrofit(baseUrl, createOkHttpClient(new ResponseInterceptor()));
        mApiMap.put(baseUrl, retrofit);

        return retrofit;
    }

    /**
     * 获取 SSLSocketFactory
     */
    private SSLSocketFactory getSSLFactory() {
        SSLSocketFactory sSLSocketFactory = null;

        try {
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            // 使用系统默认的证书校验
            sslContext.init(null, null, new SecureRandom());
            sSLSocketFactory = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        // This is null when the SSL context cannot be created or initialized; those exceptions are
        // only printed.
        return sSLSocketFactory;
    }

    /**
     * Https 主机名校验，使用系统默认校验
     */
    private HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    /**
     * 上传文件
     */
    public void postFile(String obj,String url, String name, File file, Callback call) {
        // The form part named by name carries the file's bytes, with the file's own name as the
        // filename and a fixed octet-stream type; RequestBody reads the file when the request is
        // written.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(name, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream; charset=ISO-8859-1"), file)).build();
        // The obj tag is what cancel(tag) and cancel(url, tag) match against with equals.
        Request request = new Request.Builder().url(url).tag((Object) obj).post(body).build();
        // The full upload URL also serves as the cache key, so a Retrofit is cached under it. The
        // call runs asynchronously on the shared client, passes through ResponseInterceptor, and
        // its result reaches call on an OkHttp thread.
        getRetrofitByUrl(url).callFactory().newCall(request).enqueue(call);
    }

    public void getFileString(String url,Callback call)
    {
        Request request=new Request.Builder().url(url).build();
        // Uses the shared client, creating it if no service call has done so yet.
        createOkHttpClient(new ResponseInterceptor()).newCall(request).enqueue(call);
    }

    /**
     * url对应的OKHttpClient 对象
     */
    public OkHttpClient getOkHttpClient(String url)
    {
        // The cast holds because every Retrofit here is built with an OkHttpClient. They all share
        // one client, so the result is the same object for any url, and an unknown url first
        // caches a new Retrofit.
        return  (OkHttpClient) getRetrofitByUrl(url).callFactory();
    }

    /**
     * 根据Tag取消 异步请求 网络请求
     */
    public void cancel(String tag)
    {
        // Returns quietly while no client exists yet; tag must not be null, because tag.equals is
        // called on it.
        if (mOkHttpClient == null) {
            return;
        }
        // Queued and running calls are scanned separately because the dispatcher keeps them in
        // separate lists; a cancelled enqueued call reports an IOException to its callback.
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * 根据Tag取消 异步请求 网络请求
     */
    public void cancel(String url,String tag)
    {
        // Unlike cancel(tag), this builds the client if needed; because every client here is the
        // same object, it reaches all tagged calls, not only those for url.
        for (Call call : getOkHttpClient(url).dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : getOkHttpClient(url).dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
    /**
     * 取消 url 对应客户端的所有网络请求
     */
    private void cancelAll(String url)
    {
        // Cancels all queued and running calls on the shared dispatcher, including calls for other
        // URLs.
        getOkHttpClient(url).dispatcher().cancelAll();
    }

    /**
     * 处理 Response Body
     */
    static class ResponseInterceptor implements Interceptor {
        /**
         * Runs for every request on the shared client. It adds device headers to login requests
         * and passes non-text, non-JSON bodies through unchanged. For text or JSON it reads the
         * whole body, checks for an expired login and returns a rebuilt response. Whenever a
         * request message was recorded, the finally block logs it in debuggable builds and reports
         * it otherwise.
         */
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {

            // Both messages stay empty until a body has been read or an IOException is caught, so
            // pass-through responses and the unknown-host login path are neither logged nor
            // reported.
            String requestUrlMessage = "";
            String reportMessage = "";
            Request initRequest = chain.request();
            Request.Builder requestBuilder = initRequest.newBuilder();

            // getMobileMAC
           if ((initRequest.url().toString()).contains("sso/login")) {
                // Headers are added only to a login URL in one specific application package;
                // terminalNo carries the value from PackageUtil.getMobileMAC and terminalName the
                // device type.
                if (AppBaseApplication.getContext().getPackageName().equals("cn.zenbevo.mcoa")) {
                    String mobileMAC = PackageUtil.getMobileMAC(AppBaseApplication.getContext());
                    String deviceType = PackageUtil.getDeviceType();
                    requestBuilder.header("terminalNo", mobileMAC)
                            .header("terminalName", deviceType);
                }

            }

            Request request = requestBuilder.build();

            // Timing starts after the request is rebuilt, so the figure covers chain.proceed only;
            // for example, t2 - t1 = 123456789 ns prints as 123.5 ms.
            long t1 = System.nanoTime();
            String responseDataJson = "";
            try {
                Response response = chain.proceed(request);
                long t2 = System.nanoTime();

                // 非文本、非 JSON 的 Response Body(如下载的文件)原样返回，不读成字符串
                MediaType contentType = response.body().contentType();
                // A null content type is treated as text and read. For example, application/json
                // and text/html are read, while image/png or application/octet-stream are returned
                // untouched.
                if (contentType != null && !"text".equals(contentType.type()) && !contentType.subtype().contains("json")) {
                    return response;
                }

                // 处理 Response Body
                responseDataJson = response.body().string();
                // The request body is copied into a buffer only so it can be added to the log as
                // UTF-8 text.
                RequestBody requestBody = response.request().body();
                StringBuilder requestBuilder1 = new StringBuilder(response.request().url().toString());

                // Bodies of unknown length (-1) or zero length are left out of the log.
                if (null != requestBody && requestBody.contentLength() > 0) {
                    Buffer buffer = new Buffer();
                    requestBody.writeTo(buffer);
                    requestBuilder1.append(" with body\n").append(buffer.readUtf8());
                }
                requestUrlMessage = String.format(Locale.getDefault(),
                        "Receive response for \n%s \nin %.1f ms with data\n%s",
                        requestBuilder1.toString(), (t2 - t1) / 1e6d, responseDataJson);
                // reportMessage omits both bodies, so only the URL and timing are reported outside
                // debug builds.
                reportMessage = String.format(Locale.getDefault(),
                        "Receive response for \n%s \nin %.1f ms",
                        response.request().url().toString(), (t2 - t1) / 1e6d);

                // string() consumed the original body, so a new one is built from the text with
                // OkHttpUtils' JSON media type, whatever the server sent. Every "body":null
                // becomes "body":{}, e.g. {"code":"000000","body":null} becomes
                // {"code":"000000","body":{}}, so Gson yields an empty object instead of null.
                ResponseBody responseBody = ResponseBody.create(OkHttpUtils.getMediaTypeJson(), responseDataJson.replaceAll("\"body\":null", "\"body\":{}"));

                // This check comes after the messages are set, so the exchange is still logged.
                // NotLoginException is not an IOException, so neither catch below handles it, and
                // constructing it clears the stored cookies.
                if (isNotLogin(responseDataJson)) {
                    throw new NotLoginException();
                }

                // 重新构建新的Response 并返回
                return response.newBuilder().body(responseBody).build();
            } catch (UnknownHostException e) {
                // Only a lookup failure whose message contains that host name is treated as a lost
                // login; any other unknown host is rethrown. No message was built, so nothing is
                // logged.
                if (e.getMessage().contains("auth.example")) {
                    Logger.e("UnknownHostException" +e.getMessage());
                    throw new NotLoginException();
                }
                throw e;

            } catch (IOException e) {
                String pureMessage = e.getMessage();
                // A failure in chain.proceed or in reading the body leaves the message unset, so
                // one is built from the request URL and the exception text and reused for the
                // report.
                if (TextUtils.isEmpty(requestUrlMessage)) {
                    requestUrlMessage = String.format(Locale.getDefault(), "Send request for \n%s get an error\n%s", chain.request().url().toString(), pureMessage);
                    reportMessage = requestUrlMessage;
                }
                // Any IOException whose message contains 503 or 302 becomes a NotLoginException;
                // for example, "HTTP 503" clears cookies this way, while a timeout message without
                // those digits is rethrown.
                if (!TextUtils.isEmpty(pureMessage) && (pureMessage.contains("503") || pureMessage.contains("302"))) {
                    throw new NotLoginException();
                } else {
                    throw e;
                }
            } finally {
                // 调试模式打印请求日志，否则上报请求日志
                if (!TextUtils.isEmpty(requestUrlMessage)) {
                    if (((AppBaseApplication)AppBaseApplication.getInstance()).isDebug()) {
                        Logger.d("NetWorkResponse", requestUrlMessage);
                    } else {
                        // The report is sent as a caught exception through the Bugly crash-report
                        // library; its only stack frame uses reportMessage as the class name, so
                        // the URL and timing appear in the report.
                        Throwable throwable = new Throwable("请求日志", null);
                        StackTraceElement[] stackTraceElements = {new StackTraceElement(reportMessage, "", "", 0)};
                        throwable.setStackTrace(stackTraceElements);
                        CrashReport.postCatchedException(throwable);
                    }

                }

            }
        }


        /**
         * 是否 用户未登录
         */
        private boolean isNotLogin(String responseDataJson)  {
            // Returns false when the body is not a JSON object or has no code field, because
            // JSONException is swallowed. For example, {"code":"100302"} and {"code":"100002"}
            // give true, while {"code":"000000"} gives false.
            boolean result = false;
            try {
                JSONObject jsonObject = new JSONObject(responseDataJson);
                String code = jsonObject.getString("code");
                if (AppResponseCode.CODE_NOT_LOGIN.equalsIgnoreCase(code) || AppResponseCode.CODE_NOT_LOGIN_STS.equalsIgnoreCase(code)) {
                    result =  true;
                }
            } catch (JSONException ignore) {
            }
            return result;
        }
    }


}
