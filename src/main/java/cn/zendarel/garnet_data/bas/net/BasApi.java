/*
 * Declares the Retrofit endpoints for the BAS data screens. Each method maps to one HTTP call on
 * the server whose base URL is given when a client is built from this interface. Each returns an
 * RxJava Observable that yields the server's HttpResult envelope around a typed payload. GET calls
 * pass their arguments as query parameters, and POST calls send a request bean as the body through
 * the Retrofit converter. Some calls add a Cache-Control request header so that a cached response
 * up to 300 seconds old may be reused for the same URL. The key-client calls send no-cache
 * instead, which makes any cached copy be revalidated with the server first.
 */
package cn.zendarel.garnet_data.bas.net;

import cn.zendarel.garnet_data.bean.bas.ListItemBean;
import cn.zendarel.garnet_data.bean.bas.MonthlyOrder;
import cn.zendarel.garnet_data.bean.bas.UserCenterResultBean;
import cn.zendarel.garnet_data.bean.bas.container.BasCpyGroup;
import cn.zendarel.garnet_data.bean.bas.container.BasCpyGroupByDay;
import cn.zendarel.garnet_data.bean.bas.experience_test.ExperienceTestDataBean;
import cn.zendarel.garnet_data.bean.bas.experience_test.ExperienceThrendDataBean;
import cn.zendarel.garnet_data.bean.bas.news.ActiveItem;
import cn.zendarel.garnet_data.bean.bas.news.DailyTrendDataBean;
import cn.zendarel.garnet_data.bean.bas.news.PayItem;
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

import com.zendarel.frame.http.bean.HttpResult;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Every path starts with '/', so Retrofit resolves it against the host root of the base URL and
 * drops any path the base URL carries. For example, a base URL ending in /api/ plus
 * /bas/get/subCorp.do still requests /bas/get/subCorp.do on that host.
 */
public interface BasApi {

    /**
     * Both company lookups take no parameters: this one yields a single BasCpyGroup, and the next
     * yields a BasCpyGroupByDay from a different path.
     */
    @GET("/bas/get/subCorp.do")
    Observable<HttpResult<BasCpyGroup>> getSubCorps();

    @GET("/bas/getAllSubCorps.do")
    Observable<HttpResult<BasCpyGroupByDay>> getAllSubCorps();

    /**
     * 获取用户中心信息
     */
    @Headers("Cache-Control:public,max-age=300")
    @GET("/usercenter/userCenter.do")
    Observable<HttpResult<UserCenterResultBean>> getUserCenter(@Query("dataType") int dataType);

    /**
     * 趋势图
     */
    @POST("/bas/get/tend.do")
    Observable<HttpResult<List<ListItemBean>>> getTrendList(@Body TrendListRequest request);

    /**
     * Posts to the same path with the same body type as getTrendList, so an equal request returns
     * the same data through either method.
     */
    @POST("/bas/get/tend.do")
    Observable<HttpResult<List<ListItemBean>>> getTrendData(@Body TrendListRequest request);

    /**
     * The five DayTypeRequest posts differ only in path and in the element type of the returned
     * list.
     */
    @POST("/bas/getActiveUserInfos.do")
    Observable<HttpResult<List<ActiveItem>>> getActiveUserInfos(@Body DayTypeRequest request);

    @POST("/bas/getPayUserInfos.do")
    Observable<HttpResult<List<PayItem>>> getPayUserInfos(@Body DayTypeRequest request);

    @POST("/bas/getUnsubscribeInfos.do")
    Observable<HttpResult<List<MonthlyOrder>>> getUnsubscribeInfos(@Body DayTypeRequest request);

    /**
     * The ByCompanyAppId variants declare no separate parameter, so any company or app id has to
     * travel inside the DayTypeRequest body.
     */
    @POST("/bas/getActiveUserInfosByCompanyAppId.do")
    Observable<HttpResult<List<ActiveItem>>> getActiveUserInfosByCompanyAppId(@Body DayTypeRequest request);

    @POST("/bas/getPayUserInfosByCompanyAppId.do")
    Observable<HttpResult<List<PayItem>>> getPayUserInfosByCompanyAppId(@Body DayTypeRequest request);

    /**
     * 业务体验测试
     */
    @GET("/ext/overall.do")
    Observable<HttpResult<List<ExperienceTestDataBean>>> getExperienceOverall();

    /**
     * Like overall and problemCategory, this returns a list of ExperienceTestDataBean, so one
     * adapter type can hold the result of any of the three.
     */
    @GET("/ext/monthAdded.do")
    Observable<HttpResult<List<ExperienceTestDataBean>>> getExperienceMonthAdded();

    @GET("/ext/problemCategory.do")
    Observable<HttpResult<List<ExperienceTestDataBean>>> getExperienceProblemCategory();

    /**
     * Unlike the three list calls above, the trend call yields one ExperienceThrendDataBean
     * object.
     */
    @GET("/ext/extTrend.do")
    Observable<HttpResult<ExperienceThrendDataBean>> getExperienceTrend();

    //APP体检报告
    @Headers("Cache-Control:public,max-age=300")
    @GET("/bas/allApphealthScore.do")
    Observable<HttpResult<List<HealthDataBean>>> getAppHealthScores(@Query("date") String date, @Query("queryType") String queryType);
    @Headers("Cache-Control:public,max-age=300")
    @GET("/bas/healthScoreById.do")
    Observable<HttpResult<HealthDetailDataBean>> getHealthDetail(@Query("appId") String appId, @Query("date") String date);

    /**
     * 指标解读
     */
    @Headers("Cache-Control:public,max-age=300")
    @GET("/bas/caliberDescList.do")
    Observable<HttpResult<List<BalanceDescribeDataBean>>> getCaliberDescList();
    //日活跃用户趋势
    @Headers("Cache-Control:public,max-age=300")
    @GET("/bas/dayActiveUserTrend.do")
    Observable<HttpResult<DailyTrendDataBean>> getDayActiveUserTrend();

    /**
     * 获取重点客户日活跃数据表
     */
    @GET("/basTwo/getMainClientDayActiveData.do")
    @Headers("Cache-Control: no-cache")
    Observable<HttpResult<List<EmphasisClientDataBean>>> getMainClientDayActiveData(@Query("month") String month);

    /**
     * 重点客户月度活跃数据表
     */
    @GET("/basTwo/getMainClientMonthActiveData.do")
    @Headers("Cache-Control: no-cache")
    Observable<HttpResult<List<EmphasisClientDataBean>>> getMainClientMonthActiveData(@Query("month") String month);

    /**
     * 用户投诉业务的月度统计
     */
    @GET("/basTwo/monthcomplain.do")
    Observable<HttpResult<List<Bas2ServerTargetBean>>> getMonthComplain(@Query("month") String month);

    /**
     * 业务减政/减维汇总
     */
    @GET("/basTwo/getBusinessSubtractList.do")
    Observable<HttpResult<List<Bas2BtBusinessBean>>> getBusinessSubtractList(@Query("month") String month);

    /**
     * 预估减免用户数明细
     */
    @GET("/basTwo/getEstimateList.do")
    Observable<HttpResult<List<Bas2BtProvinceBean>>> getEstimateList(@Query("month") String month);

    /**
     * 预估减免原因
     */
    @GET("/basTwo/getEstimateReason.do")
    Observable<HttpResult<List<Bas2BtReasonBean>>> getEstimateReason(@Query("month") String month);

    /**
     * 全口径用户数据 日活跃数
     */
    @Headers("Cache-Control:public,max-age=300")
    @GET("/basTwo/getFullCaliberDayActiveData.do")
    Observable<HttpResult<List<PlatformAllDataBean>>> getFullCaliberDayActiveData(@Query("month") String month);

    /**
     * 全口径用户数据 月活跃数
     */
    @Headers("Cache-Control:public,max-age=300")
    @GET("/basTwo/getFullCaliberMonthActiveData.do")
    Observable<HttpResult<List<PlatformAllDataBean>>> getFullCaliberMonthActiveData(@Query("month") String month);

    /**
     * 全口径用户数据 消费数据
     */
    @Headers("Cache-Control:public,max-age=300")
    @GET("/basTwo/getFullCaliberFeeData.do")
    Observable<HttpResult<List<PlatformAllDataBean>>> getFullCaliberFeeData(@Query("month") String month);


    /**********************************大视频体验测试*************************************/
    @GET("/spms/bigvideo/overall.do")
    Observable<HttpResult<List<ExperienceTestDataBean>>> getBigVideoOverall();

    /**
     * The big-video group mirrors the /ext experience calls under /spms/bigvideo, with identical
     * return types for overall, monthAdded, problemCategory and trend.
     */
    @GET("/spms/bigvideo/monthAdded.do")
    Observable<HttpResult<List<ExperienceTestDataBean>>> getBigVideoMonthAdded();

    @GET("/spms/bigvideo/problemCategory.do")
    Observable<HttpResult<List<ExperienceTestDataBean>>> getBigVideoProblemCategory();

    /**
     * Returns a single trend object, matching getExperienceTrend, so the same trend rendering can
     * take either response.
     */
    @GET("/spms/bigvideo/extTrend.do")
    Observable<HttpResult<ExperienceThrendDataBean>> getBigVideoTrend();
}
