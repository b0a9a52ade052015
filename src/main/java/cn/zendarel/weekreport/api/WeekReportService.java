/*
 * Lazily creates one Retrofit-backed WeekReportApi against the weekly server address and hands it
 * out through getApi. It plugs into HttpService by naming a cache directory, supplying a cookie
 * jar stored under the BAS_COOKIES key, and taking its HTTPS setting from the auth server. The
 * execute method lets callers outside the class use the inherited scheduler-based subscription.
 */
package cn.zendarel.weekreport.api;

import android.content.Context;

import cn.zendarel.data_month_port.api.ReportClient;

import com.zendarel.frame.log.Logs;
import com.zendarel.impression.http.CookieHolder;
import com.zendarel.impression.http.HttpService;
import com.zendarel.impression.environment.EnvCenter;

import okhttp3.CookieJar;

import rx.Observable;
import rx.Subscriber;

public class WeekReportService extends HttpService<WeekReportApi> {
    private static WeekReportService sInstance;
    /**
     * Read once when the class is initialized, so later environment changes do not alter this URL.
     */
    private static final String baseUrl = EnvCenter.serverAddress().getWeekly().url();
    private WeekReportApi mApi;

    private WeekReportService() {
        mApi = createService(WeekReportApi.class, baseUrl);
    }

    public static WeekReportService getInstance() {
        if (sInstance == null) {
            synchronized (ReportClient.class) {
                if (sInstance == null) {
                    sInstance = new WeekReportService();
                }
            }
        }
        return sInstance;
    }

    public WeekReportApi getApi() {
        return mApi;
    }

    @Override protected String getCacheDirName() {
        return "weekly";
    }

    @Override
    public CookieJar getCustomCookieJar(Context mContext) {
        // Any failure while building the holder is logged and null is returned; once created, the
        // holder is kept in the inherited field and reused by later calls.
        CookieJar myCookieJar = null;
        try {
            if (cookieHolder == null) {
                cookieHolder = new CookieHolder(mContext, "BAS_COOKIES");
            }
            myCookieJar = cookieHolder.getCookieJar();
        } catch (Exception e) {
            Logs.logE(e);
        }
        return myCookieJar;
    }

    @Override
    protected <T> void subscribeWithSchedulers(Observable<T> observable, Subscriber<T> subscriber) {
        super.subscribeWithSchedulers(observable, subscriber);
    }

    public <T> void execute(Observable<T> observable, Subscriber<T> subscriber) {
        super.subscribeWithSchedulers(observable, subscriber);
    }

    @Override
    public boolean isHttps() {
        return EnvCenter.serverAddress().getAuth().isHttps();

    }
}
