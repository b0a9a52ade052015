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
     * The subject is passed to the superclass, which provides the lifecycle field used by every
     * method below.
     */
    public BasDataPresenter(LifecycleSubject lifecycleSubject) {
        super(lifecycleSubject);
    }

    public void fetchSummary(Subscriber subscriber){
        BasService.getInstance().fetchSummary(subscriber,this.lifecycle);
    }

    public void fetchDetail(Subscriber subscriber){
        BasService.getInstance().fetchDetail(subscriber,this.lifecycle);
    }

    /**
     * Same request type as fetchTrendListLogged, but without logging and through a separate
     * service method.
     */
    public void fetchTrendList(Subscriber subscriber, TrendListRequest request){
        BasService.getInstance().fetchTrendList(subscriber,request,this.lifecycle);
    }

    public void fetchTrendListLogged(Subscriber subscriber, TrendListRequest request) {
        // toString runs before the service call, so a null request throws NullPointerException
        // here and nothing is sent.
        Logs.logI("MIGU === >>",request.toString());
        BasService.getInstance().fetchTrendListLogged(subscriber,request,this.lifecycle);
    }

    public void fetchDayType(Subscriber subscriber, DayTypeRequest request){
        // The DayType methods all log the request first under the same tag, so a null request
        // fails at this line.
        Logs.logI("MIGU === >>",request.toString());
        BasService.getInstance().fetchDayType(subscriber,request,this.lifecycle);
    }

    public void fetchDayTypeSummary(Subscriber subscriber,DayTypeRequest request){
        Logs.logI("MIGU === >>",request.toString());
        BasService.getInstance().fetchDayTypeSummary(subscriber,request,this.lifecycle);
    }

    public void fetchDayTypeDetail(Subscriber subscriber, DayTypeRequest request){
        Logs.logI("MIGU === >>",request.toString());
        BasService.getInstance().fetchDayTypeDetail(subscriber,request,this.lifecycle);
    }

    public void fetchDayTypeTrend(Subscriber subscriber,DayTypeRequest request){
        Logs.logI("MIGU === >>",request.toString());
        BasService.getInstance().fetchDayTypeTrend(subscriber,request,this.lifecycle);
    }

    public void fetchDayTypeRank(Subscriber subscriber,DayTypeRequest request){
        Logs.logI("MIGU === >>",request.toString());
        BasService.getInstance().fetchDayTypeRank(subscriber,request,this.lifecycle);
    }

    /**
     * Code and name lookups are forwarded without logging, unlike key, tag, category and region.
     */
    public void fetchByCode(Subscriber subscriber, String code){
        BasService.getInstance().fetchByCode(subscriber,code,this.lifecycle);
    }

    public void fetchByName(Subscriber subscriber, String name){
        BasService.getInstance().fetchByName(subscriber,name,this.lifecycle);
    }

    public void fetchByKey(Subscriber subscriber, String key){
        // The raw key is logged under the same tag as the requests.
        Logs.logI("MIGU === >>",key);
        BasService.getInstance().fetchByKey(subscriber,key,this.lifecycle);
    }

    public void fetchByTag(Subscriber subscriber, String tag){
        Logs.logI("MIGU === >>",tag);
        BasService.getInstance().fetchByTag(subscriber,tag,this.lifecycle);
    }

    public void fetchByCategory(Subscriber subscriber, String code){
        Logs.logI("MIGU === >>",code);
        BasService.getInstance().fetchByCategory(subscriber,code,this.lifecycle);
    }

    public void fetchByRegion(Subscriber subscriber, String code){
        Logs.logI("MIGU === >>",code);
        BasService.getInstance().fetchByRegion(subscriber,code,this.lifecycle);
    }

    public void fetchByChannel(Subscriber subscriber, String code){
        BasService.getInstance().fetchByChannel(subscriber,code,this.lifecycle);
    }

    public void fetchByPeriod(Subscriber subscriber, String code){
        BasService.getInstance().fetchByPeriod(subscriber,code,this.lifecycle);
    }

    public void fetchByGroup(Subscriber subscriber, String code){
        BasService.getInstance().fetchByGroup(subscriber,code,this.lifecycle);
    }

    public void fetchOverviewTotal(Subscriber subscriber){
        BasService.getInstance().fetchOverviewTotal(subscriber,this.lifecycle);
    }

    public void fetchOverviewDaily(Subscriber subscriber){
        BasService.getInstance().fetchOverviewDaily(subscriber,this.lifecycle);
    }

    public void fetchOverviewWeekly(Subscriber subscriber){
        BasService.getInstance().fetchOverviewWeekly(subscriber,this.lifecycle);
    }

    public void fetchOverviewMonthly(Subscriber subscriber){
        BasService.getInstance().fetchOverviewMonthly(subscriber,this.lifecycle);
    }

    /**
     * begin and rank are forwarded in this order, and the service's parameter order must match.
     */
    public void fetchByRange(Subscriber subscriber, String begin, String rank){
        BasService.getInstance().fetchByRange(subscriber,begin,rank,this.lifecycle);
    }

    public void fetchByRangeDetail(Subscriber subscriber, String begin, String rank){
        BasService.getInstance().fetchByRangeDetail(subscriber,begin,rank,this.lifecycle);
    }

    public void fetchRanking(Subscriber subscriber){
        BasService.getInstance().fetchRanking(subscriber,this.lifecycle);
    }

    public void fetchRankingDetail(Subscriber subscriber){
        BasService.getInstance().fetchRankingDetail(subscriber,this.lifecycle);
    }

    /**
     * actId is forwarded as an int without any range check.
     */
    public void fetchById(Subscriber subscriber, int actId){
        BasService.getInstance().fetchById(subscriber,actId,this.lifecycle);
    }

    public void fetchHistory(Subscriber subscriber){
        BasService.getInstance().fetchHistory(subscriber, this.lifecycle);
    }

    public void fetchHistoryDetail(Subscriber subscriber){
        BasService.getInstance().fetchHistoryDetail(subscriber, this.lifecycle);
    }

    public void fetchForecast(Subscriber subscriber){
        BasService.getInstance().fetchForecast(subscriber,this.lifecycle);
    }

    public void fetchAnalysis(Subscriber subscriber){
        BasService.getInstance().fetchAnalysis(subscriber, this.lifecycle);
    }
}
