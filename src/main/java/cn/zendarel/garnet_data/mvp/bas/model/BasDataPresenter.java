package cn.zendarel.garnet_data.mvp.bas.model;

import cn.zendarel.garnet_data.bas.net.BasService;
import cn.zendarel.garnet_data.bean.bas.request.DayTypeRequest;
import cn.zendarel.garnet_data.bean.bas.request.TrendListRequest;

import com.zendarel.frame.lifecycle.LifecycleSubject;
import com.zendarel.frame.log.Logs;
import com.zendarel.frame.mvp.LifecycleHolder;

import rx.l;

/**
 * Each method forwards its l argument, plus the lifecycle inherited from LifecycleHolder, to the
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

    public void fetchSummary(l subscriber){
        BasService.getInstance().fetchSummary(subscriber,this.lifecycle);
    }

    public void fetchDetail(l subscriber){
        BasService.getInstance().fetchDetail(subscriber,this.lifecycle);
    }

    /**
     * Same request type as fetchTrendListLogged, but without logging and through a separate
     * service method.
     */
    public void fetchTrendList(l subscriber, TrendListRequest request){
        BasService.getInstance().fetchTrendList(subscriber,request,this.lifecycle);
    }

    public void fetchTrendListLogged(l subscriber, TrendListRequest request) {
        // toString runs before the service call, so a null request throws NullPointerException
        // here and nothing is sent.
        Logs.logI("MIGU === >>",request.toString());
        BasService.getInstance().fetchTrendListLogged(subscriber,request,this.lifecycle);
    }

    public void fetchDayType(l subscriber, DayTypeRequest request){
        // The DayType methods all log the request first under the same tag, so a null request
        // fails at this line.
        Logs.logI("MIGU === >>",request.toString());
        BasService.getInstance().fetchDayType(subscriber,request,this.lifecycle);
    }

    public void fetchDayTypeSummary(l subscriber,DayTypeRequest request){
        Logs.logI("MIGU === >>",request.toString());
        BasService.getInstance().fetchDayTypeSummary(subscriber,request,this.lifecycle);
    }

    public void fetchDayTypeDetail(l subscriber, DayTypeRequest request){
        Logs.logI("MIGU === >>",request.toString());
        BasService.getInstance().fetchDayTypeDetail(subscriber,request,this.lifecycle);
    }

    public void fetchDayTypeTrend(l subscriber,DayTypeRequest request){
        Logs.logI("MIGU === >>",request.toString());
        BasService.getInstance().fetchDayTypeTrend(subscriber,request,this.lifecycle);
    }

    public void fetchDayTypeRank(l subscriber,DayTypeRequest request){
        Logs.logI("MIGU === >>",request.toString());
        BasService.getInstance().fetchDayTypeRank(subscriber,request,this.lifecycle);
    }

    /**
     * Code and name lookups are forwarded without logging, unlike key, tag, category and region.
     */
    public void fetchByCode(l subscriber, String code){
        BasService.getInstance().fetchByCode(subscriber,code,this.lifecycle);
    }

    public void fetchByName(l subscriber, String name){
        BasService.getInstance().fetchByName(subscriber,name,this.lifecycle);
    }

    public void fetchByKey(l subscriber, String key){
        // The raw key is logged under the same tag as the requests.
        Logs.logI("MIGU === >>",key);
        BasService.getInstance().fetchByKey(subscriber,key,this.lifecycle);
    }

    public void fetchByTag(l subscriber, String tag){
        Logs.logI("MIGU === >>",tag);
        BasService.getInstance().fetchByTag(subscriber,tag,this.lifecycle);
    }

    public void fetchByCategory(l subscriber, String code){
        Logs.logI("MIGU === >>",code);
        BasService.getInstance().fetchByCategory(subscriber,code,this.lifecycle);
    }

    public void fetchByRegion(l subscriber, String code){
        Logs.logI("MIGU === >>",code);
        BasService.getInstance().fetchByRegion(subscriber,code,this.lifecycle);
    }

    public void fetchByChannel(l subscriber, String code){
        BasService.getInstance().fetchByChannel(subscriber,code,this.lifecycle);
    }

    public void fetchByPeriod(l subscriber, String code){
        BasService.getInstance().fetchByPeriod(subscriber,code,this.lifecycle);
    }

    public void fetchByGroup(l subscriber, String code){
        BasService.getInstance().fetchByGroup(subscriber,code,this.lifecycle);
    }

    public void fetchOverviewTotal(l subscriber){
        BasService.getInstance().fetchOverviewTotal(subscriber,this.lifecycle);
    }

    public void fetchOverviewDaily(l subscriber){
        BasService.getInstance().fetchOverviewDaily(subscriber,this.lifecycle);
    }

    public void fetchOverviewWeekly(l subscriber){
        BasService.getInstance().fetchOverviewWeekly(subscriber,this.lifecycle);
    }

    public void fetchOverviewMonthly(l subscriber){
        BasService.getInstance().fetchOverviewMonthly(subscriber,this.lifecycle);
    }

    /**
     * begin and rank are forwarded in this order, and the service's parameter order must match.
     */
    public void fetchByRange(l subscriber, String begin, String rank){
        BasService.getInstance().fetchByRange(subscriber,begin,rank,this.lifecycle);
    }

    public void fetchByRangeDetail(l subscriber, String begin, String rank){
        BasService.getInstance().fetchByRangeDetail(subscriber,begin,rank,this.lifecycle);
    }

    public void fetchRanking(l subscriber){
        BasService.getInstance().fetchRanking(subscriber,this.lifecycle);
    }

    public void fetchRankingDetail(l subscriber){
        BasService.getInstance().fetchRankingDetail(subscriber,this.lifecycle);
    }

    /**
     * actId is forwarded as an int without any range check.
     */
    public void fetchById(l subscriber, int actId){
        BasService.getInstance().fetchById(subscriber,actId,this.lifecycle);
    }

    public void fetchHistory(l subscriber){
        BasService.getInstance().fetchHistory(subscriber, this.lifecycle);
    }

    public void fetchHistoryDetail(l subscriber){
        BasService.getInstance().fetchHistoryDetail(subscriber, this.lifecycle);
    }

    public void fetchForecast(l subscriber){
        BasService.getInstance().fetchForecast(subscriber,this.lifecycle);
    }

    public void fetchAnalysis(l subscriber){
        BasService.getInstance().fetchAnalysis(subscriber, this.lifecycle);
    }
}
