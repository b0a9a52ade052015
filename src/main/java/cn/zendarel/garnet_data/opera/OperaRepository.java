/*
 * Gives a process-wide entry point to the OperaApi endpoints in the same way as DatsRepository. A
 * lazily created singleton builds the proxy once against the auth server address. Each public
 * method passes an Observable, the caller's Subscriber and a LifecycleSubject to
 * subscribeWithLifecycle. Some methods take integer selectors instead of calling one fixed
 * endpoint, choosing among OperaApi methods by kind and, for device lists, also by when. Cookies
 * are kept through a CookieHolder opened under OPERA_COOKIES.
 */
package cn.zendarel.garnet_data.opera;

import android.content.Context;

import cn.zendarel.garnet_data.bean.opera.AlertDistributionBean;
import cn.zendarel.garnet_data.bean.opera.BizSystemBean;
import cn.zendarel.garnet_data.bean.opera.IndexDataContainer;
import cn.zendarel.garnet_data.bean.opera.OperRequest;
import cn.zendarel.garnet_data.bean.opera.RrcUseRateBean;
import cn.zendarel.garnet_data.bean.opera.ServerDetailBean;
import cn.zendarel.garnet_data.bean.opera.ServerEquipmentBean;
import cn.zendarel.garnet_data.bean.opera.ServerEquipmentDetailBean;
import cn.zendarel.garnet_data.bean.opera.ServerTypeDetailBean;

import com.zendarel.frame.http.bean.HttpResult;
import com.zendarel.frame.lifecycle.LifecycleSubject;
import com.zendarel.frame.log.Logs;
import com.zendarel.impression.environment.EnvCenter;
import com.zendarel.impression.http.CookieHolder;
import com.zendarel.impression.http.HttpService;

import java.util.List;

import okhttp3.CookieJar;

import rx.Observable;
import rx.Subscriber;

public class OperaRepository extends HttpService<OperaApi> {

    public static volatile OperaRepository instance;

    /**
     * Same auth server address as DatsRepository, fixed when the class is initialised.
     */
    private static final String baseUrl = EnvCenter.serverAddress().getAuth().url();


    /**
     * Double-checked locking on the volatile field: a lock-free fast path once created, and a
     * second test under the lock so that only one instance is built.
     */
    public static OperaRepository getInstance() {

        if (instance == null) {

            synchronized (OperaRepository.class) {

                if (instance == null) {

                    instance = new OperaRepository();
                }
            }
        }
        return instance;
    }

    private OperaApi api;

    private OperaRepository() {

        api = createService(OperaApi.class, baseUrl);
    }

    @Override
    protected String getCacheDirName() {
        return "dats";
    }

    @Override
    public boolean isHttps() {
        return EnvCenter.serverAddress().getAuth().isHttps();
    }

    /**
     * Lazily creates the inherited cookieHolder; any failure is logged and null is returned
     * instead of an exception.
     */
    @Override
    public CookieJar getCustomCookieJar(Context context) {

        CookieJar cookieJar = null;

        try {

            if (cookieHolder == null) {
                cookieHolder = new CookieHolder(context, "OPERA_COOKIES");
            }
            cookieJar = cookieHolder.getCookieJar();

        } catch (Exception e) {

            Logs.logE(e);
        }

        return cookieJar;
    }

    /**
     * 获取首页数据
     */
    public void fetchIndexData(Subscriber<IndexDataContainer> subscriber, LifecycleSubject subject) {
        subscribeWithLifecycle(api.fetchIndexData(), subscriber, subject);
    }

    /**
     * 获得首页的周报数据
     */
    public void fetchWeekReports(Subscriber<IndexDataContainer> subscriber, String region, String type, LifecycleSubject subject) {
        subscribeWithLifecycle(api.fetchWeekReports(region, type), subscriber, subject);
    }

    /**
     * 获取告警分布
     */
    public void fetchAlertDistribution(Subscriber<List<AlertDistributionBean>> subscriber, String type, LifecycleSubject subject) {
        subscribeWithLifecycle(api.fetchAlertDistribution(type), subscriber, subject);
    }

    /**
     * 获取业务系统列表
     */
    public void fetchBizSystems(Subscriber<List<BizSystemBean>> subscriber, LifecycleSubject subject) {
        subscribeWithLifecycle(api.fetchBizSystems(), subscriber, subject);
    }

    /**
     * 查询资源使用率
     */
    public void fetchRrcUseRates(Subscriber<List<RrcUseRateBean>> subscriber, String time, String bizCode, LifecycleSubject subject) {
        subscribeWithLifecycle(api.fetchRrcUseRates(time, bizCode), subscriber, subject);
    }

    /**
     * 获取服务器列表
     */
    public void fetchServerEquipments(Subscriber<List<ServerEquipmentBean>> subscriber, String value, int kind, LifecycleSubject subject) {

        // kind 0 asks for the host ledger and ignores value; kind 1 asks for network device
        // history grouped by value. Any other kind leaves observable null, and that null is what
        // reaches subscribeWithLifecycle.
        Observable<HttpResult<List<ServerEquipmentBean>>> observable = null;

        switch (kind) {

            case 0:

                observable = api.fetchServerEquipments();
                break;
            case 1:

                observable = api.fetchNetDeviceHistoryByGroup(value);
                break;
        }

        subscribeWithLifecycle(observable, subscriber, subject);
    }

    /**
     * 获取设备详情历史数据
     */
    public void fetchServerDetails(Subscriber<ServerDetailBean> subscriber, String type, String value, int kind, LifecycleSubject subject) {

        // type is sent as motorRoom and value as groupby; kind 0 queries host history and kind 1
        // network device history, and any other kind passes null on, as above.
        Observable<HttpResult<List<ServerDetailBean>>> observable = null;

        switch (kind) {

            case 0:
                observable = api.fetchServerHistory(type, value);
                break;

            case 1:
                observable = api.fetchNetDeviceHistory(type, value);
                break;
        }

        subscribeWithLifecycle(observable, subscriber, subject);
    }


    /**
     * 获取服务器details
     */
    public void fetchServerEquipmentDetail(Subscriber<ServerEquipmentDetailBean> subscriber, OperRequest request, LifecycleSubject subject) {
        // The OperRequest is sent as the POST body rather than as form fields.
        subscribeWithLifecycle(api.fetchServerEquipmentDetail(request), subscriber, subject);
    }


    /**
     * 获取服务器类型设备列表 - （业务系统、地区、品牌）
     */
    public void fetchServerTypes(Subscriber<ServerTypeDetailBean> subscriber, String type, String value, int when, int kind, LifecycleSubject subject) {

        // kind picks the device family and when picks the filter field, and the when codes differ
        // between families. For hosts (kind 0), 0 is business system, 1 region, 2 brand and 3
        // physical model. For network devices (kind 1), 0 is region, 1 brand and 2 device
        // description. For example, kind 1 with when 1 calls fetchNetDeviceListByBrand, while kind
        // 0 with when 1 calls fetchServerListByRegion. Any other pair, such as kind 1 with when 3,
        // leaves observable null.
        Observable<HttpResult<List<ServerTypeDetailBean>>> observable = null;

        switch (kind) {

            case 0:

                switch (when) {
                    case 0:
                        observable = api.fetchServerListByBizSystem(type, value);
                        break;
                    case 1:
                        observable = api.fetchServerListByRegion(type, value);
                        break;
                    case 2:
                        observable = api.fetchServerListByBrand(type, value);
                        break;
                    case 3:
                        observable = api.fetchServerListByModel(type, value);
                        break;
                }
                break;

            case 1:

                switch (when) {
                    case 0:

                        observable = api.fetchNetDeviceListByRegion(type, value);
                        break;
                    case 1:

                        observable = api.fetchNetDeviceListByBrand(type, value);
                        break;
                    case 2:

                        observable = api.fetchNetDeviceListByDesc(type, value);
                        break;
                }
                break;
        }

        subscribeWithLifecycle(observable, subscriber, subject);
    }


    /**
     * 获取今天告警
     */
    public void fetchTodayWarnings(Subscriber subscriber, LifecycleSubject subject) {
        // Served with Cache-Control: no-cache, so a cached copy is not reused without the server
        // confirming it.
        subscribeWithLifecycle(api.fetchTodayWarnings(), subscriber, subject);
    }
}
