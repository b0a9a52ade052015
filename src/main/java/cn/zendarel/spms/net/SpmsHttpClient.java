/*
 * A process-wide singleton that builds the SpmsApi service against the auth server address and
 * carries session state for it. It keeps a session id in memory, backed by the "file_main" store.
 * addExtraHeaders attaches that id as a user-sessionid header and loads it from the store when
 * memory is empty. It also holds an atomic request counter, which MapResponseSubscriber reads to
 * decide whether a 401 may trigger another login. Upload calls bypass the subscribers and enqueue
 * Retrofit calls directly.
 */
package cn.zendarel.spms.net;

import android.app.Application;
import android.content.Context;

import cn.zendarel.spms.bean.request.SpmsLoginReq;

import com.google.gson.Gson;
import com.zendarel.frame.lifecycle.LifecycleSubject;
import com.zendarel.frame.log.Logs;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.environment.EnvCenter;
import com.zendarel.impression.http.CookieHolder;
import com.zendarel.impression.http.HttpService;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.solution.ApplicationService;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.CookieJar;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Callback;

public class SpmsHttpClient extends HttpService<SpmsApi> {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built client to
     * other threads.
     */
    public static volatile SpmsHttpClient instance;
    private SpmsApi api;
    private Gson gson;
    /**
     * This is read once when the class initializes. A later change to the environment address does
     * not affect the client already built.
     */
    private static final String authUrl = EnvCenter.serverAddress().getAuth().url();
    private String sessionId;

    //请求计数器
    private AtomicInteger requestCount = new AtomicInteger(0);

    private SpmsHttpClient() {
        api = createService(SpmsApi.class, authUrl);
        gson = new Gson();
    }

    public static SpmsHttpClient getInstance() {
        if (null == instance) {
            synchronized (SpmsHttpClient.class) {
                if (null == instance) {
                    instance = new SpmsHttpClient();
                }
            }
        }
        return instance;
    }

    @Override
    protected String getCacheDirName() {
        return "main_spms";
    }

    /**
     * 请求计数加一
     *
     * @return 返回加一后的值
     */
    public int incrementRequestCount() {
        return requestCount.incrementAndGet();
    }

    /**
     * 请求计数重置
     */
    public void resetRequestCount() {
        this.requestCount.set(0);
    }


    /**
     * 获取当前的请求计数
     *
     * @return 返回当前的请求计数
     */
    public int getRequestCount() {
        return requestCount.get();
    }


    @Override
    public CookieJar getCustomCookieJar(Context context) {
        try {
            // cookieHolder is created on first use under its own store name and then reused. Any
            // exception while building it is logged, and null is returned in place of a cookie
            // jar.
            if (null == cookieHolder) {
                cookieHolder = new CookieHolder(context, "MAIN_SPMS_COOKIES");
            }
            return cookieHolder.getCookieJar();
        } catch (Exception e) {
            Logs.logE(e);
            return null;
        }
    }

    @Override
    public boolean isHttps() {
        return EnvCenter.serverAddress().getAuth().isHttps();
    }

    /**
     * The id is kept both in memory and in the persistent store, under the same key that
     * loadSessionId reads.
     */
    public void saveSessionId(String session) {
        sessionId = session;
        Application application = ApplicationService.getService().getApplication();
        InstanceCache.getOrCreate(application, "file_main")
                .putString("user-sessionid",session);
    }
    public void saveSessionTime() {
        long currentTime = System.currentTimeMillis();
        Application application = ApplicationService.getService().getApplication();
        InstanceCache.getOrCreate(application, "file_main")
                .putLong("session_time", currentTime);
    }
    public void loadSessionId() {
        Application application = ApplicationService.getService().getApplication();
        sessionId = InstanceCache.getOrCreate(application, "file_main")
                .getString("user-sessionid");
    }

    @Override
    public void addExtraHeaders(Map<String, String> headers) {
        // When the in-memory id is empty the store is consulted once. If that is empty too, the
        // request goes out without the header.
        if (TextUtil.isEmpty(sessionId)) {
            loadSessionId();
            if (!TextUtil.isEmpty(sessionId)) {
                headers.put("user-sessionid", sessionId);
                Logs.logI("MIGU_HTTP ====>>","add header user-sessionid");
            }
        } else {
            headers.put("user-sessionid", sessionId);
            Logs.logI("MIGU_HTTP ====>>","add header user-sessionid");
        }
    }

    public void login(MapResponseSubscriber subscriber,SpmsLoginReq req,
                      LifecycleSubject lifecycle){
        subscribeWithLifecycle(api.extLogin(req),subscriber,lifecycle);

    }

    /**
     * The in-memory sessionId is used as it is, without loadSessionId. Before any save, load or
     * header pass it is null, and the query parameter is then omitted.
     */
    public void uploadDefectPic(RequestBody description, MultipartBody.Part file, Callback<ResponseBody> callback) {
        api.uploadDefectPic(sessionId, description, file).enqueue(callback);
    }

    public void uploadFeedbackPic(RequestBody description, MultipartBody.Part file, Callback<ResponseBody> callback) {
        api.uploadFeedbackPic(sessionId, description, file).enqueue(callback);
    }

}
