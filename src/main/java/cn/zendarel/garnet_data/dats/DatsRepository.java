/*
 * Gives a process-wide access point to the DatsApi endpoints. A lazily created singleton builds
 * the Retrofit proxy once through the inherited createService, pointed at the auth server address.
 * Every public fetch method hands that proxy's Observable, the caller's Subscriber and a
 * LifecycleSubject to subscribeWithLifecycle. The overrides supply the base HttpService with its
 * cache directory name, its HTTPS flag and a cookie jar kept under its own name, so callers only
 * pick a subscriber and the request arguments.
 */
package cn.zendarel.garnet_data.dats;

import android.content.Context;

import cn.zendarel.garnet_data.bean.dats.auto_dats.AutoDatsDetailData;
import cn.zendarel.garnet_data.bean.dats.auto_dats.AutoDatsDetailDetailData;
import cn.zendarel.garnet_data.bean.dats.auto_dats.AutoDatsFilterBean;
import cn.zendarel.garnet_data.bean.dats.index.DatsCpyBean;
import cn.zendarel.garnet_data.bean.dats.index.DatsHomeBean;
import cn.zendarel.garnet_data.bean.dats.index.DatsProductBean;
import cn.zendarel.garnet_data.bean.dats.request.AutoDatsRequest;

import com.zendarel.frame.lifecycle.LifecycleSubject;
import com.zendarel.frame.log.Logs;
import com.zendarel.impression.bean.DatsOrderBean;
import com.zendarel.impression.environment.EnvCenter;
import com.zendarel.impression.http.CookieHolder;
import com.zendarel.impression.http.HttpService;

import java.util.List;

import okhttp3.CookieJar;

import rx.Subscriber;

public class DatsRepository extends HttpService<DatsApi> {

    public static volatile DatsRepository instance;

    /**
     * Read once when the class is initialised, so the proxy keeps the address in force at that
     * moment, whereas isHttps below asks the environment again on each call.
     */
    private static final String baseUrl = EnvCenter.serverAddress().getAuth().url();

    /**
     * Double-checked locking: the first test without the lock keeps later calls lock-free, and the
     * volatile field makes a fully constructed instance visible to other threads.
     */
    public static DatsRepository getInstance() {

        if (instance == null) {

            synchronized (DatsRepository.class) {

                // Tested again under the lock because another thread may have created the instance
                // while this one waited; without it two repositories could be built.
                if (instance == null) {

                    instance = new DatsRepository();
                }
            }
        }
        return instance;
    }

    private DatsApi api;

    private DatsRepository() {

        // The proxy is built once here and shared by every fetch method, so it is set before
        // getInstance can return the instance.
        api = createService(DatsApi.class, baseUrl);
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
     * Creates the inherited cookieHolder on first use and reuses it afterwards; any exception
     * while creating it or getting its jar is logged, and null is returned instead of the
     * exception being thrown.
     */
    @Override
    public CookieJar getCustomCookieJar(Context context) {

        CookieJar cookieJar = null;

        try {

            if (cookieHolder == null) {
                // The DATS_COOKIES name keeps these cookies apart from those OperaRepository keeps
                // under OPERA_COOKIES.
                cookieHolder = new CookieHolder(context, "DATS_COOKIES");
            }
            cookieJar = cookieHolder.getCookieJar();

        } catch (Exception e) {

            Logs.logE(e);
        }

        return cookieJar;
    }

    /**
     * 获取测试用例
     */
    public void fetchOrders(Subscriber<List<DatsOrderBean>> subscriber, int moduleId, LifecycleSubject subject) {

        // Each fetch method has this shape: the request goes out only when subscribeWithLifecycle
        // subscribes, and the LifecycleSubject is passed to that call together with the
        // subscriber.
        subscribeWithLifecycle(api.fetchOrders(moduleId), subscriber, subject);
    }

    /**
     * 获取地市数据列表
     */
    public void fetchCompanyInfos(Subscriber<List<DatsCpyBean>> subscriber, int moduleId, String orderId, LifecycleSubject subject) {

        subscribeWithLifecycle(api.fetchCompanyInfos(moduleId, orderId), subscriber, subject);
    }

    /**
     * 获取报告列表
     */

    public void fetchAccessInfos(Subscriber<List<DatsProductBean>> subscriber, int moduleId, String orderId, LifecycleSubject subject) {

        subscribeWithLifecycle(api.fetchAccessInfos(moduleId, orderId), subscriber, subject);

    }

    /**
     * 获取各地市对应产品
     */
    public void fetchProductInfos(Subscriber<List<DatsProductBean>> subscriber, int moduleId, String companyId, String productId, LifecycleSubject subject) {

        subscribeWithLifecycle(api.fetchProductInfos(moduleId, companyId, productId), subscriber, subject);
    }

    /**
     * The address comes entirely from url rather than from an annotation path: an absolute url
     * replaces baseUrl, while a relative one is resolved against it.
     */
    public void fetchOrdersByUrl(Subscriber<List<DatsOrderBean>> subscriber,
                                 String url,
                                 LifecycleSubject subject) {

        subscribeWithLifecycle(api.fetchOrdersByUrl(url), subscriber, subject);
    }

    /**
     * 获取首页内容
     */
    public void fetchHomeInfo(Subscriber<DatsHomeBean> subscriber, String orderName, String startTime, String endTime, LifecycleSubject subject) {
        // Home page data comes from /das/allAccessInfo.do; orderName, startTime and endTime are
        // sent as query parameters exactly as given.
        subscribeWithLifecycle(api.fetchAccessInfo(orderName, startTime, endTime), subscriber, subject);
    }

    /**
     * 获取筛选项 - 关键字
     */
    public void fetchTestKeys(Subscriber<List<AutoDatsFilterBean>> subscriber, LifecycleSubject subject) {
        subscribeWithLifecycle(api.fetchTestKeys(), subscriber, subject);
    }

    /**
     * 获取筛选项 - 产品Id、产品包Id
     */
    public void fetchProductFilters(Subscriber<List<AutoDatsFilterBean>> subscriber, LifecycleSubject subject) {
        subscribeWithLifecycle(api.fetchProductFilters(), subscriber, subject);
    }

    /**
     * 获取自动拨测列表
     */
    public void fetchAutoDialData(Subscriber<List<AutoDatsDetailData>> subscriber, AutoDatsRequest request, LifecycleSubject subject) {
        // The request object is sent as the POST body and, unlike the GET-based methods, the call
        // carries no caching header.
        subscribeWithLifecycle(api.fetchAutoDialData(request), subscriber, subject);
    }

    /**
     * 获取自动拨测地市数据
     */
    public void fetchAutoDialDetail(Subscriber<AutoDatsDetailDetailData> subscriber, AutoDatsRequest request, LifecycleSubject subject) {
        subscribeWithLifecycle(api.fetchAutoDialDetail(request), subscriber, subject);
    }
}
