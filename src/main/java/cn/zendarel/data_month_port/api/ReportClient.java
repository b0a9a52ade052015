/*
 * Lazily created singleton that issues the ReportApi calls. The base URL is read from EnvCenter
 * once, when the class loads. Each fetch method builds the Observable and passes it with the
 * subscriber and lifecycle to subscribeWithLifecycle. Cookies go through a CookieHolder keyed
 * BAS_COOKIES, and the HTTPS flag follows the auth server setting.
 */
package cn.zendarel.data_month_port.api;

import android.content.Context;

import com.zendarel.frame.lifecycle.LifecycleSubject;
import com.zendarel.frame.log.Logs;
import com.zendarel.impression.environment.EnvCenter;
import com.zendarel.impression.http.CookieHolder;
import com.zendarel.impression.http.HttpService;

import okhttp3.CookieJar;

import rx.Subscriber;

public class ReportClient extends HttpService<ReportApi> {


    /**
     * Static, so it is resolved once at class load; later environment changes don't reach this
     * client.
     */
    private static final String reportUrl = EnvCenter.serverAddress().getReport().url();

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile ReportClient instance;

    /**
     * Runs in the constructor; with the singleton this service is created once.
     */
    private ReportApi api = createService(ReportApi.class, reportUrl);


    private ReportClient() {
    }

    /**
     * The unsynchronised first check skips locking once the instance exists; the second check
     * inside the lock stops two threads from both constructing it.
     */
    public static ReportClient getInstance() {
        if (instance == null) {
            synchronized (ReportClient.class) {
                if (instance == null) {
                    instance = new ReportClient();
                }
            }
        }
        return instance;
    }





    @Override
    protected String getCacheDirName() {
        return "huge_report";
    }

    @Override
    public CookieJar getCustomCookieJar(Context context) {
        CookieJar cookieJar = null;
        try {

            // cookieHolder is created lazily on first use; any exception is logged and a null jar
            // returned.
            if (cookieHolder == null) {
                cookieHolder = new CookieHolder(context, "BAS_COOKIES");
            }
            cookieJar = cookieHolder.getCookieJar();

        } catch (Exception e) {
            Logs.logE(e);
        }
        return cookieJar;
    }

    @Override
    public boolean isHttps() {
        // Reads the auth server's HTTPS flag, not the report server's.
        return EnvCenter.serverAddress().getAuth().isHttps();
    }



    public void fetchVideoGuides(int action, String date, Subscriber observe, LifecycleSubject lifecycle) {
        subscribeWithLifecycle(api.getVideoGuides(action, date), observe, lifecycle);
    }

    public void fetchProvinceData(int dataType, String token, String date, Subscriber observer,
                                  LifecycleSubject bindLifecycle) {
        subscribeWithLifecycle(api.getProvinceData(dataType, token, date), observer, bindLifecycle);
    }

    public void fetchDates(Subscriber observe, LifecycleSubject lifecycle) {
        subscribeWithLifecycle(api.getDates(), observe, lifecycle);
    }


    public void fetchTargetData(String date, Subscriber observe, LifecycleSubject lifecycle) {
        subscribeWithLifecycle(api.getTargetData(date), observe, lifecycle);
    }

    public void fetchActiveIncrease(String date, Subscriber observe, LifecycleSubject lifecycle) {
        subscribeWithLifecycle(api.getActiveIncreaseData(date), observe, lifecycle);
    }

    public void fetchMemberData(String date, Subscriber observe, LifecycleSubject lifecycle) {
        subscribeWithLifecycle(api.getMemberData(date), observe, lifecycle);
    }

}
