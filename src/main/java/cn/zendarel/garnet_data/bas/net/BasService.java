/*
 * Exposes the BasApi endpoints through one process-wide service. A lazily created singleton builds
 * a BasApi client against the auth server address from EnvCenter. Each load method builds the
 * endpoint's Observable and passes it, with the caller's Subscriber and LifecycleSubject, to the
 * inherited subscribeWithLifecycle. The base class is configured through overrides that name the
 * cache directory, report whether the auth server uses HTTPS, and supply a cookie jar held by a
 * CookieHolder named BAS_COOKIES. Callers get the service from getInstance and then call load
 * methods; results arrive only through the subscriber, never as return values.
 */
package cn.zendarel.garnet_data.bas.net;

import android.content.Context;

import cn.zendarel.garnet_data.bean.bas.ListItemBean;
import cn.zendarel.garnet_data.bean.bas.UserCenterResultBean;
import cn.zendarel.garnet_data.bean.bas.container.BasCpyGroup;
import cn.zendarel.garnet_data.bean.bas.experience_test.ExperienceTestDataBean;
import cn.zendarel.garnet_data.bean.bas.experience_test.ExperienceThrendDataBean;
import cn.zendarel.garnet_data.bean.bas.news.DailyTrendDataBean;
import cn.zendarel.garnet_data.bean.bas.request.DayTypeRequest;
import cn.zendarel.garnet_data.bean.bas.request.TrendListRequest;
import cn.zendarel.garnet_data.bean.bas.second.BalanceDescribeDataBean;
import cn.zendarel.garnet_data.bean.bas.second.Bas2BtBusinessBean;
import cn.zendarel.garnet_data.bean.bas.second.Bas2BtProvinceBean;
import cn.zendarel.garnet_data.bean.bas.second.Bas2BtReasonBean;
import cn.zendarel.garnet_data.bean.bas.second.Bas2ServerTargetBean;
import cn.zendarel.garnet_data.bean.bas.second.EmphasisClientDataBean;
import cn.zendarel.garnet_data.bean.bas.second.HealthDataBean;
import cn.zendarel.garnet_data.bean.bas.second.HealthDetailDataBean;
import cn.zendarel.garnet_data.bean.bas.second.PlatformAllDataBean;

import com.zendarel.frame.lifecycle.LifecycleSubject;
import com.zendarel.frame.log.Logs;
import com.zendarel.impression.environment.EnvCenter;
import com.zendarel.impression.http.CookieHolder;
import com.zendarel.impression.http.HttpService;

import java.util.List;

import okhttp3.CookieJar;

import rx.Subscriber;

/**
 * Extending HttpService<BasApi> supplies createService, subscribeWithLifecycle and the
 * cookieHolder field; the overrides below hand configuration back to that base class.
 */
public class BasService extends HttpService<BasApi> {

    /**
     * volatile makes a fully constructed instance visible to other threads once it is assigned,
     * which the unlocked first check in getInstance depends on.
     */
    public static volatile BasService instance;
    /**
     * Read once when the class is initialized, so the base URL stays fixed for the life of the
     * process. isHttps, by contrast, asks EnvCenter again on each call.
     */
    private static final String baseUrl = EnvCenter.serverAddress().getAuth().url();
    /**
     * Created while the single instance is constructed, after the superclass constructor and the
     * static baseUrl. One BasApi proxy then serves every load method.
     */
    private BasApi api = createService(BasApi.class, baseUrl);

    /**
     * Private, so instances come only from getInstance.
     */
    private BasService() {
    }

    public static BasService getInstance() {
        // The first check skips the lock once the singleton exists, so later calls cost one
        // volatile read.
        if (instance == null) {
            synchronized (BasService.class) {
                // Re-checked under the class lock because two threads may both have seen null
                // above; without this check, each would build its own service and client.
                if (instance == null) {
                    instance = new BasService();
                }
            }
        }
        return instance;
    }

    @Override
    protected String getCacheDirName() {
        // The name given to the base class for this service's cache directory, which keeps it
        // apart from services that return other names.
        return "bas";
    }

    @Override
    public boolean isHttps() {
        // Evaluated on every call rather than stored, so it reflects EnvCenter's auth address at
        // the moment the base class asks.
        return EnvCenter.serverAddress().getAuth().isHttps();
    }



    @Override
    public CookieJar getCustomCookieJar(Context context) {
        try {
            // The cookieHolder is created on the first call and reused afterwards, so all later
            // calls share the cookies kept under BAS_COOKIES.
            if (cookieHolder == null) {
                cookieHolder = new CookieHolder(context, "BAS_COOKIES");
            }
            return cookieHolder.getCookieJar();
        } catch (Exception e) {
            Logs.logE(e);
            return null;
        }
    }

    /**
     * Every loader follows this pattern. Calling the api method only builds the Observable, and
     * the request goes out when subscribeWithLifecycle subscribes it. How the LifecycleSubject
     * affects the subscription is decided there.
     */
    public void loadSubCorps(Subscriber<BasCpyGroup> subscriber, LifecycleSubject lifecycleSubject) {
        subscribeWithLifecycle(api.getSubCorps(), subscriber, lifecycleSubject);
    }

    /**
     * The raw Subscriber means the compiler does not check that the subscriber expects
     * BasCpyGroupByDay; the payload type is checked only when the subscriber uses it.
     */
    public void loadAllSubCorps(Subscriber subscriber, LifecycleSubject lifecycleSubject) {
        subscribeWithLifecycle(api.getAllSubCorps(), subscriber, lifecycleSubject);
    }

    public void loadTrendList(Subscriber<List<ListItemBean>> subscriber, TrendListRequest request, LifecycleSubject lifecycleSubject) {
        subscribeWithLifecycle(api.getTrendList(request), subscriber, lifecycleSubject);
    }

    /**
     * Same endpoint and request type as loadTrendList; the two differ only in which api method
     * builds the call.
     */
    public void loadTrendData(Subscriber<List<ListItemBean>> subscriber, TrendListRequest request, LifecycleSubject lifecycleSubject) {
        subscribeWithLifecycle(api.getTrendData(request), subscriber, lifecycleSubject);
    }

    /**
     * This and the next four loaders take raw Subscribers. Their list element types come from
     * BasApi: ActiveItem, PayItem, MonthlyOrder, then ActiveItem and PayItem for the company
     * variants.
     */
    public void loadActiveUsers(Subscriber subscriber, DayTypeRequest request, LifecycleSubject lifecycleSubject) {
        subscribeWithLifecycle(api.getActiveUserInfos(request), subscriber, lifecycleSubject);
    }

    public void loadPayUsers(Subscriber subscriber, DayTypeRequest request, LifecycleSubject lifecycleSubject) {
        subscribeWithLifecycle(api.getPayUserInfos(request), subscriber, lifecycleSubject);
    }

    public void loadUnsubscribeInfos(Subscriber subscriber, DayTypeRequest request, LifecycleSubject lifecycleSubject) {
        subscribeWithLifecycle(api.getUnsubscribeInfos(request), subscriber, lifecycleSubject);
    }

    public void loadActiveUsersByCompanyAppId(Subscriber subscriber, DayTypeRequest request, LifecycleSubject lifecycleSubject) {
        subscribeWithLifecycle(api.getActiveUserInfosByCompanyAppId(request), subscriber, lifecycleSubject);
    }

    public void loadPayUsersByCompanyAppId(Subscriber subscriber, DayTypeRequest request, LifecycleSubject lifecycleSubject) {
        subscribeWithLifecycle(api.getPayUserInfosByCompanyAppId(request), subscriber, lifecycleSubject);
    }

    /**
     * The month string goes straight into the query with no format check here. A null month sends
     * the request without that parameter. These two key-client loaders bypass stale cache because
     * BasApi marks them no-cache.
     */
    public void loadMainClientDayActiveData(Subscriber<List<EmphasisClientDataBean>> subscriber, String month, LifecycleSubject lifecycleSubject) {
        subscribeWithLifecycle(api.getMainClientDayActiveData(month), subscriber, lifecycleSubject);
    }

    public void loadMainClientMonthActiveData(Subscriber<List<EmphasisClientDataBean>> subscriber, String month, LifecycleSubject lifecycleSubject) {
        subscribeWithLifecycle(api.getMainClientMonthActiveData(month), subscriber, lifecycleSubject);
    }

    /**
     * The four loaders from here send month as the only parameter and carry no cache header, so
     * each call reaches the server unless the base client adds caching of its own.
     */
    public void loadMonthComplain(Subscriber<List<Bas2ServerTargetBean>> subscriber, String month, LifecycleSubject lifecycleSubject) {
        subscribeWithLifecycle(api.getMonthComplain(month), subscriber, lifecycleSubject);
    }

    public void loadBusinessSubtractList(Subscriber<List<Bas2BtBusinessBean>> subscriber, String month, LifecycleSubject lifecycleSubject) {
        subscribeWithLifecycle(api.getBusinessSubtractList(month), subscriber, lifecycleSubject);
    }

    public void loadEstimateList(Subscriber<List<Bas2BtProvinceBean>> subscriber, String month, LifecycleSubject lifecycleSubject) {
        subscribeWithLifecycle(api.getEstimateList(month), subscriber, lifecycleSubject);
    }

    public void loadEstimateReason(Subscriber<List<Bas2BtReasonBean>> subscriber, String month, LifecycleSubject lifecycleSubject) {
        subscribeWithLifecycle(api.getEstimateReason(month), subscriber, lifecycleSubject);
    }

    /**
     * The three full-caliber loaders share a 300-second cache header in BasApi. A repeat call with
     * the same month within that window may be served without a network round trip.
     */
    public void loadFullCaliberDayActiveData(Subscriber<List<PlatformAllDataBean>> subscriber, String month, LifecycleSubject lifecycleSubject) {
        subscribeWithLifecycle(api.getFullCaliberDayActiveData(month), subscriber, lifecycleSubject);
    }

    public void loadFullCaliberMonthActiveData(Subscriber<List<PlatformAllDataBean>> subscriber, String month, LifecycleSubject lifecycleSubject) {
        subscribeWithLifecycle(api.getFullCaliberMonthActiveData(month), subscriber, lifecycleSubject);
    }

    public void loadFullCaliberFeeData(Subscriber<List<PlatformAllDataBean>> subscriber, String month, LifecycleSubject lifecycleSubject) {
        subscribeWithLifecycle(api.getFullCaliberFeeData(month), subscriber, lifecycleSubject);
    }

    /**
     * The four experience loaders take no arguments; three deliver lists and loadExperienceTrend
     * delivers one object.
     */
    public void loadExperienceOverall(Subscriber<List<ExperienceTestDataBean>> subscriber, LifecycleSubject lifecycleSubject) {
        subscribeWithLifecycle(api.getExperienceOverall(), subscriber, lifecycleSubject);
    }

    public void loadExperienceMonthAdded(Subscriber<List<ExperienceTestDataBean>> subscriber, LifecycleSubject lifecycleSubject) {
        subscribeWithLifecycle(api.getExperienceMonthAdded(), subscriber, lifecycleSubject);
    }

    public void loadExperienceProblemCategory(Subscriber<List<ExperienceTestDataBean>> subscriber, LifecycleSubject lifecycleSubject) {
        subscribeWithLifecycle(api.getExperienceProblemCategory(), subscriber, lifecycleSubject);
    }

    public void loadExperienceTrend(Subscriber<ExperienceThrendDataBean> subscriber, LifecycleSubject lifecycleSubject) {
        subscribeWithLifecycle(api.getExperienceTrend(), subscriber, lifecycleSubject);
    }

    /**
     * date and queryType are forwarded unchanged. Equal pairs produce the same URL and can
     * therefore share one cached response for up to 300 seconds.
     */
    public void loadAppHealthScores(Subscriber<List<HealthDataBean>> subscriber, String date, String queryType, LifecycleSubject lifecycleSubject) {
        subscribeWithLifecycle(api.getAppHealthScores(date, queryType), subscriber, lifecycleSubject);
    }

    /**
     * Detail for one appId on one date; a null appId drops that key from the query instead of
     * failing here.
     */
    public void loadHealthDetail(Subscriber<HealthDetailDataBean> subscriber, String appId, String date, LifecycleSubject lifecycleSubject) {
        subscribeWithLifecycle(api.getHealthDetail(appId, date), subscriber, lifecycleSubject);
    }
    public void loadCaliberDescList(Subscriber<List<BalanceDescribeDataBean>> subscriber,LifecycleSubject lifecycleSubject) {
        subscribeWithLifecycle(api.getCaliberDescList() , subscriber, lifecycleSubject);
    }
    public void loadDayActiveUserTrend(Subscriber<DailyTrendDataBean> subscriber,LifecycleSubject lifecycleSubject) {
        subscribeWithLifecycle(api.getDayActiveUserTrend() , subscriber, lifecycleSubject);
    }
   /**
    * dataType is a primitive int, so it is always sent. For example, passing 0 adds dataType=0 to
    * the query, and two calls with the same value share the 300-second cache entry.
    */
   public void loadUserCenter(Subscriber<UserCenterResultBean> subscriber, int dataType, LifecycleSubject lifecycleSubject){
       subscribeWithLifecycle(api.getUserCenter(dataType) , subscriber, lifecycleSubject);
   }

    /**
     * The big-video loaders mirror the experience loaders with the same subscriber types, so a
     * subscriber written for one group fits the other.
     */
    public void loadBigVideoOverall(Subscriber<List<ExperienceTestDataBean>> subscriber, LifecycleSubject lifecycleSubject) {
        subscribeWithLifecycle(api.getBigVideoOverall(), subscriber, lifecycleSubject);
    }

    public void loadBigVideoMonthAdded(Subscriber<List<ExperienceTestDataBean>> subscriber, LifecycleSubject lifecycleSubject) {
        subscribeWithLifecycle(api.getBigVideoMonthAdded(), subscriber, lifecycleSubject);
    }

    public void loadBigVideoProblemCategory(Subscriber<List<ExperienceTestDataBean>> subscriber, LifecycleSubject lifecycleSubject) {
        subscribeWithLifecycle(api.getBigVideoProblemCategory(), subscriber, lifecycleSubject);
    }

    /**
     * Last of the big-video group; like loadExperienceTrend, it delivers a single
     * ExperienceThrendDataBean.
     */
    public void loadBigVideoTrend(Subscriber<ExperienceThrendDataBean> subscriber, LifecycleSubject lifecycleSubject) {
        subscribeWithLifecycle(api.getBigVideoTrend(), subscriber, lifecycleSubject);
    }
}
