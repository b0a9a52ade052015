package cn.zendarel.garnet_data.network.api;

import android.content.Context;

import com.zendarel.frame.lifecycle.LifecycleSubject;
import com.zendarel.frame.log.Logs;
import com.zendarel.impression.environment.EnvCenter;
import com.zendarel.impression.http.CookieHolder;
import com.zendarel.impression.http.HttpService;

import okhttp3.CookieJar;
import rx.Subscriber;

/** Singleton that hands each AmberApi call, on the amber server, to subscribeWithLifecycle. */
public class ApiService extends HttpService<AmberApi> {
    private static ApiService instance;
    private final AmberApi api = createService(AmberApi.class, EnvCenter.serverAddress().getAmber().url());

    private ApiService() {
    }

    public static synchronized ApiService getInstance() {
        if (instance == null) {
            instance = new ApiService();
        }
        return instance;
    }

    @Override
    protected String getCacheDirName() {
        return "amber";
    }

    @Override
    public boolean isHttps() {
        return EnvCenter.serverAddress().getAmber().isHttps();
    }

    @Override
    public CookieJar getCustomCookieJar(Context context) {
        try {
            if (cookieHolder == null) {
                cookieHolder = new CookieHolder(context, "AMBER_COOKIES");
            }
            return cookieHolder.getCookieJar();
        } catch (Exception e) {
            Logs.logE(e);
            return null;
        }
    }

    public void queryIndex(Subscriber subscriber, String tag, LifecycleSubject lifecycle) {
        subscribeWithLifecycle(api.queryIndex(tag), subscriber, lifecycle);
    }

    public void queryInfo(Subscriber subscriber, String tag, LifecycleSubject lifecycle) {
        subscribeWithLifecycle(api.queryInfo(tag), subscriber, lifecycle);
    }

    public void queryGenerals(Subscriber subscriber, String tag, String parent, String condition, String appinfoId, String time,
            LifecycleSubject lifecycle) {
        subscribeWithLifecycle(api.queryGenerals(tag, parent, condition, appinfoId, time), subscriber, lifecycle);
    }

    public void reportGeneral(Subscriber subscriber, String tag, String logfileid, String logfiletime, String logstr, LifecycleSubject lifecycle) {
        subscribeWithLifecycle(api.reportGeneral(tag, logfileid, logfiletime, logstr), subscriber, lifecycle);
    }

    public void reportAbnormal(Subscriber subscriber, String tag, String logfileid, String logfiletime, String logstr, LifecycleSubject lifecycle) {
        subscribeWithLifecycle(api.reportAbnormal(tag, logfileid, logfiletime, logstr), subscriber, lifecycle);
    }

    public void reportTerminal(Subscriber subscriber, String tag, String logfileid, String logfiletime, LifecycleSubject lifecycle) {
        subscribeWithLifecycle(api.reportTerminal(tag, logfileid, logfiletime), subscriber, lifecycle);
    }

    public void reportVersionAnalysis(Subscriber subscriber, String tag, String logfileid, String logfiletime, String logstr,
            LifecycleSubject lifecycle) {
        subscribeWithLifecycle(api.reportVersionAnalysis(tag, logfileid, logfiletime, logstr), subscriber, lifecycle);
    }

    public void reportBehaviour(Subscriber subscriber, String tag, String logfileid, String logfiletime, String logstr, LifecycleSubject lifecycle) {
        subscribeWithLifecycle(api.reportBehaviour(tag, logfileid, logfiletime, logstr), subscriber, lifecycle);
    }

    public void reportUserGenerals(Subscriber subscriber, String tag, String logfileid, String logfiletime, String logstr,
            LifecycleSubject lifecycle) {
        subscribeWithLifecycle(api.reportUserGenerals(tag, logfileid, logfiletime, logstr), subscriber, lifecycle);
    }
}
