/*
 * Gives screens a set of fetch calls, each paired with one BasService load method and tied to the
 * lifecycle passed to the constructor. Method names do not tell what data is fetched; the service
 * method called decides that. Several methods write their argument to the info log under a fixed
 * tag before forwarding it.
 */
package cn.zendarel.garnet_data.mvp.bas.model;

import cn.zendarel.garnet_data.bas.net.BasService;
import cn.zendarel.garnet_data.bean.bas.request.DayTypeRequest;
import cn.zendarel.garnet_data.bean.bas.request.TrendListRequest;

import com.zendarel.frame.lifecycle.LifecycleSubject;
import com.zendarel.frame.log.Logs;
import com.zendarel.frame.mvp.LifecycleHolder;

import rx.Subscriber;

/**
 * Each method forwards its Subscriber argument, plus the lifecycle inherited from LifecycleHolder, to the
 * BasService singleton. No method here returns data; all results go through what the service does
 * with that argument.
 */
public class BasDataPresenter extends LifecycleHolder{

    /**
     * The subject goes to LifecycleHolder, which supplies the lifecycle field that every fetch
     * passes on to the service.
     */
    public BasDataPresenter(LifecycleSubject lifecycleSubject) {
        super(lifecycleSubject);
    }

    public void fetchSummary(Subscriber subscriber){
        BasService.getInstance().loadSubCorps(subscriber,this.lifecycle);
    }

    public void fetchDetail(Subscriber subscriber){
        BasService.getInstance().loadAllSubCorps(subscriber,this.lifecycle);
    }

    /**
     * Calls loadTrendList without logging, while fetchTrendListLogged takes the same request type
     * but calls a different service method, loadTrendData.
     */
    public void fetchTrendList(Subscriber subscriber, TrendListRequest request){
        BasService.getInstance().loadTrendList(subscriber,request,this.lifecycle);
    }

    /**
     * request.toString() runs before the service call, so a null request throws at the log line
     * and nothing is loaded.
     */
    public void fetchTrendListLogged(Subscriber subscriber, TrendListRequest request) {
        Logs.logI("MIGU === >>",request.toString());
        BasService.getInstance().loadTrendData(subscriber,request,this.lifecycle);
    }

    /**
     * This method and the four DayTypeRequest methods after it all log the request first and
     * differ only in the service method they call; a null request throws at the log line.
     */
    public void fetchDayType(Subscriber subscriber, DayTypeRequest request){
        Logs.logI("MIGU === >>",request.toString());
        BasService.getInstance().loadActiveUsers(subscriber,request,this.lifecycle);
    }

    public void fetchDayTypeSummary(Subscriber subscriber,DayTypeRequest request){
        Logs.logI("MIGU === >>",request.toString());
        BasService.getInstance().loadPayUsers(subscriber,request,this.lifecycle);
    }

    public void fetchDayTypeDetail(Subscriber subscriber, DayTypeRequest request){
        Logs.logI("MIGU === >>",request.toString());
        BasService.getInstance().loadUnsubscribeInfos(subscriber,request,this.lifecycle);
    }

    public void fetchDayTypeTrend(Subscriber subscriber,DayTypeRequest request){
        Logs.logI("MIGU === >>",request.toString());
        BasService.getInstance().loadActiveUsersByCompanyAppId(subscriber,request,this.lifecycle);
    }

    public void fetchDayTypeRank(Subscriber subscriber,DayTypeRequest request){
        Logs.logI("MIGU === >>",request.toString());
        BasService.getInstance().loadPayUsersByCompanyAppId(subscriber,request,this.lifecycle);
    }

    /**
     * fetchByCode and fetchByName pass the string straight through without logging, to the day and
     * month main-client active-data calls respectively.
     */
    public void fetchByCode(Subscriber subscriber, String code){
        BasService.getInstance().loadMainClientDayActiveData(subscriber,code,this.lifecycle);
    }

    public void fetchByName(Subscriber subscriber, String name){
        BasService.getInstance().loadMainClientMonthActiveData(subscriber,name,this.lifecycle);
    }

    /**
     * This method and the next two log the raw string before forwarding it unchanged.
     */
    public void fetchByKey(Subscriber subscriber, String key){
        Logs.logI("MIGU === >>",key);
        BasService.getInstance().loadMonthComplain(subscriber,key,this.lifecycle);
    }

    public void fetchByTag(Subscriber subscriber, String tag){
        Logs.logI("MIGU === >>",tag);
        BasService.getInstance().loadBusinessSubtractList(subscriber,tag,this.lifecycle);
    }

    public void fetchByCategory(Subscriber subscriber, String code){
        Logs.logI("MIGU === >>",code);
        BasService.getInstance().loadEstimateList(subscriber,code,this.lifecycle);
    }

    public void fetchByRegion(Subscriber subscriber, String code){
        Logs.logI("MIGU === >>",code);
        BasService.getInstance().loadEstimateReason(subscriber,code,this.lifecycle);
    }

    /**
     * fetchByChannel, fetchByPeriod and fetchByGroup each forward the code, unlogged, to a
     * full-caliber service call.
     */
    public void fetchByChannel(Subscriber subscriber, String code){
        BasService.getInstance().loadFullCaliberDayActiveData(subscriber,code,this.lifecycle);
    }

    public void fetchByPeriod(Subscriber subscriber, String code){
        BasService.getInstance().loadFullCaliberMonthActiveData(subscriber,code,this.lifecycle);
    }

    public void fetchByGroup(Subscriber subscriber, String code){
        BasService.getInstance().loadFullCaliberFeeData(subscriber,code,this.lifecycle);
    }

    /**
     * The four overview fetches take no request, and each maps to one experience load method.
     */
    public void fetchOverviewTotal(Subscriber subscriber){
        BasService.getInstance().loadExperienceOverall(subscriber,this.lifecycle);
    }

    public void fetchOverviewDaily(Subscriber subscriber){
        BasService.getInstance().loadExperienceMonthAdded(subscriber,this.lifecycle);
    }

    public void fetchOverviewWeekly(Subscriber subscriber){
        BasService.getInstance().loadExperienceProblemCategory(subscriber,this.lifecycle);
    }

    public void fetchOverviewMonthly(Subscriber subscriber){
        BasService.getInstance().loadExperienceTrend(subscriber,this.lifecycle);
    }

    /**
     * Both strings go to the service in the order given; this class checks neither of them.
     */
    public void fetchByRange(Subscriber subscriber, String begin, String rank){
        BasService.getInstance().loadAppHealthScores(subscriber,begin,rank,this.lifecycle);
    }

    public void fetchByRangeDetail(Subscriber subscriber, String begin, String rank){
        BasService.getInstance().loadHealthDetail(subscriber,begin,rank,this.lifecycle);
    }

    public void fetchRanking(Subscriber subscriber){
        BasService.getInstance().loadCaliberDescList(subscriber,this.lifecycle);
    }

    public void fetchRankingDetail(Subscriber subscriber){
        BasService.getInstance().loadDayActiveUserTrend(subscriber,this.lifecycle);
    }

    /**
     * The int id is forwarded unchanged to loadUserCenter.
     */
    public void fetchById(Subscriber subscriber, int actId){
        BasService.getInstance().loadUserCenter(subscriber,actId,this.lifecycle);
    }

    /**
     * The last four fetches map to the big-video service calls and pass nothing besides the
     * subscriber and the lifecycle.
     */
    public void fetchHistory(Subscriber subscriber){
        BasService.getInstance().loadBigVideoOverall(subscriber, this.lifecycle);
    }

    public void fetchHistoryDetail(Subscriber subscriber){
        BasService.getInstance().loadBigVideoMonthAdded(subscriber, this.lifecycle);
    }

    public void fetchForecast(Subscriber subscriber){
        BasService.getInstance().loadBigVideoProblemCategory(subscriber,this.lifecycle);
    }

    public void fetchAnalysis(Subscriber subscriber){
        BasService.getInstance().loadBigVideoTrend(subscriber, this.lifecycle);
    }
}
