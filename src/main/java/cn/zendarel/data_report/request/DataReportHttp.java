/*
 * A process-wide HTTP client for the data-report API. getInstance builds a single instance lazily,
 * and its constructor creates the Retrofit service against the auth server URL from EnvCenter. The
 * HttpService overrides supply the cache folder name, the cookie jar, the write timeout and the
 * HTTPS flag. Each public call passes one DataReportApi request to subscribeWithLifecycle together
 * with the caller's subscriber and LifecycleSubject.
 */
package cn.zendarel.data_report.request;

import android.content.Context;

import cn.zendarel.data_month_port.api.ReportClient;
import cn.zendarel.data_report.bean.request.DataReportUploadRequest;

import com.zendarel.frame.lifecycle.LifecycleSubject;
import com.zendarel.frame.log.Logs;
import com.zendarel.impression.environment.EnvCenter;
import com.zendarel.impression.http.CookieHolder;
import com.zendarel.impression.http.HttpService;

import java.util.Map;

import okhttp3.CookieJar;

import rx.Observable;
import rx.Subscriber;

public class DataReportHttp extends HttpService<DataReportApi> {
    /**
     * volatile, so with the double-checked locking below, a thread that sees a non-null reference
     * also sees a fully built instance.
     */
    private static volatile DataReportHttp instance;

    public static DataReportHttp getInstance() {
        if (instance == null) {
            // The monitor is ReportClient.class. The second null check stops two threads that both
            // passed the first check from each building an instance.
            synchronized (ReportClient.class) {
                if (null == instance) {
                    instance = new DataReportHttp();
                }
            }
        }
        return instance;
    }

    /**
     * Read once when the class initializes, so later EnvCenter changes do not reach baseUrl.
     * isHttps, by contrast, reads EnvCenter on every call.
     */
    private static final String baseUrl = EnvCenter.serverAddress().getAuth().url();
    private DataReportApi api;


    private DataReportHttp() {
        this.api = createService(DataReportApi.class, baseUrl);
    }

    @Override
    protected String getCacheDirName() {
        return "DataReportH";
    }

    @Override
    public CookieJar getCustomCookieJar(Context context) {
        // The CookieHolder is created on first use and then reused. If building it or its jar
        // throws, the error is logged and null is returned.
        CookieJar ret = null;
        try {
            if (cookieHolder == null)
                cookieHolder = new CookieHolder(context, "DataReport");
            ret = cookieHolder.getCookieJar();
        } catch (Exception e) {
            Logs.logE(e);
        }
        return ret;
    }

    @Override
    protected long getWriteTimeout() {
        return 60 * 1000;
    }

    @Override
    protected <T> void subscribeWithSchedulers(Observable<T> observable,
                                               Subscriber<T> subscriber) {
        super.subscribeWithSchedulers(observable, subscriber);
    }

    @Override
    public boolean isHttps() {
        return EnvCenter.serverAddress().getAuth().isHttps();
    }

    public void getHomePageReports(String account, Subscriber subscriber, LifecycleSubject lifecycleSubject) {
        subscribeWithLifecycle(api.getHomePageReports(account), subscriber, lifecycleSubject);
    }
    public void getReportInfo(Map<String, String> params, Subscriber subscriber, LifecycleSubject lifecycleSubject) {
        subscribeWithLifecycle(api.getReportInfo(params), subscriber, lifecycleSubject);
    }

    public void saveLearnHistory(DataReportUploadRequest params, Subscriber subscriber, LifecycleSubject lifecycleSubject) {
        subscribeWithLifecycle(api.saveLearnHistory(params), subscriber, lifecycleSubject);
    }
}
