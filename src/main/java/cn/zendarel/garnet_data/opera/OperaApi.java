/*
 * Declares the Retrofit endpoints of the operations service under /vo, each returning an
 * Observable of the HttpResult envelope. Most queries are form-encoded POSTs whose arguments
 * become @Field entries. Several methods share one path and differ only in the filter field they
 * send: queryHostListByCond.do is filtered by bizSystem, region, csBrand or physicalModel, and
 * queryNetDeviceListByCond.do by csBrand, region or deviceDesc. The server receives the field
 * names, not the Java parameter names; for example, fetchWeekReports sends its region argument as
 * dataType and its type argument as valueType.
 */
package cn.zendarel.garnet_data.opera;

import cn.zendarel.garnet_data.bean.opera.AlertDistributionBean;
import cn.zendarel.garnet_data.bean.opera.BizSystemBean;
import cn.zendarel.garnet_data.bean.opera.IndexDataContainer;
import cn.zendarel.garnet_data.bean.opera.OperRequest;
import cn.zendarel.garnet_data.bean.opera.RrcUseRateBean;
import cn.zendarel.garnet_data.bean.opera.ServerDetailBean;
import cn.zendarel.garnet_data.bean.opera.ServerEquipmentBean;
import cn.zendarel.garnet_data.bean.opera.ServerEquipmentDetailBean;
import cn.zendarel.garnet_data.bean.opera.ServerTypeDetailBean;
import cn.zendarel.garnet_data.bean.opera.TodayWarnBean;
import cn.zendarel.garnet_data.bean.opera.WeekReportBean;

import com.zendarel.frame.http.bean.HttpResult;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Paths that begin with a slash are resolved from the host root of the base URL, while
 * resource.do, written without one, is resolved relative to the base URL's path. Only
 * fetchTodayWarnings sends Cache-Control: no-cache; no other method sets a caching header here.
 * queryNetDeviceHistoByCond.do is declared twice: once parsed as ServerEquipmentBean lists with
 * only groupby, and once as ServerDetailBean lists with motorRoom added.
 * fetchServerEquipmentDetail sends an OperRequest as the body instead of form fields.
 */
public interface OperaApi {

    /**
     * 获取首页内容
     */
    @GET("/vo/index.do")
    Observable<HttpResult<IndexDataContainer>> fetchIndexData();

    /**
     * 周报数据
     */
    @FormUrlEncoded
    @POST("/vo/operation.do")
    Observable<HttpResult<List<WeekReportBean>>> fetchWeekReports(@Field("dataType") String region,
                                                           @Field("valueType") String type);

    /**
     * 获取资源使用率
     */
    @FormUrlEncoded
    @POST("vo/resource.do")
    Observable<HttpResult<List<RrcUseRateBean>>> fetchRrcUseRates(@Field("timeType") String time,
                                                           @Field("bizCode") String bizSystem);

    /**
     * 获取业务系统列表
     */
    @GET("/vo/bizSystem.do")
    Observable<HttpResult<List<BizSystemBean>>> fetchBizSystems();

    /**
     * 告警分布
     */
    @FormUrlEncoded
    @POST("/vo/alertReport.do")
    Observable<HttpResult<List<AlertDistributionBean>>> fetchAlertDistribution(@Field("timeType") String type);


    /**
     * 告警详情
     */
    @GET("/vo/alertsDetail.do")
    @Headers("Cache-Control: no-cache")
    Observable<HttpResult<List<TodayWarnBean>>> fetchTodayWarnings();

    /**
     * 服务器台账
     */
    @GET("/vo/queryHoInfo.do")
    Observable<HttpResult<List<ServerEquipmentBean>>> fetchServerEquipments();

    /**
     * 按分组浏览网络设备历史数据
     */
    @FormUrlEncoded
    @POST("/vo/queryNetDeviceHistoByCond.do")
    Observable<HttpResult<List<ServerEquipmentBean>>> fetchNetDeviceHistoryByGroup(@Field("groupby") String type);


    /**
     * 浏览主机详情历史数据
     */
    @FormUrlEncoded
    @POST("/vo/queryHostHistoByCond.do")
    Observable<HttpResult<List<ServerDetailBean>>> fetchServerHistory(@Field("motorRoom") String type,
                                                               @Field("groupby") String machineRoom);

    /**
     * 浏览主机详情，按业务系统分类
     */
    @FormUrlEncoded
    @POST("/vo/queryHostListByCond.do")
    Observable<HttpResult<List<ServerTypeDetailBean>>> fetchServerListByBizSystem(@Field("motorRoom") String type,
                                                                           @Field("bizSystem") String bizSystem);

    /**
     * 浏览主机详情，按区域分类
     */
    @FormUrlEncoded
    @POST("/vo/queryHostListByCond.do")
    Observable<HttpResult<List<ServerTypeDetailBean>>> fetchServerListByRegion(@Field("motorRoom") String type,
                                                                        @Field("region") String machineRoom);

    /**
     * 浏览主机详情，按品牌分类
     */
    @FormUrlEncoded
    @POST("/vo/queryHostListByCond.do")
    Observable<HttpResult<List<ServerTypeDetailBean>>> fetchServerListByBrand(@Field("motorRoom") String type,
                                                                       @Field("csBrand") String brand);
    /**
     * 浏览主机详情，按物理型号分类
     */
    @FormUrlEncoded
    @POST("/vo/queryHostListByCond.do")
    Observable<HttpResult<List<ServerTypeDetailBean>>> fetchServerListByModel(@Field("motorRoom") String type,
                                                                       @Field("physicalModel") String model);
    /**
     * 浏览网络设备详情历史数据
     */
    @FormUrlEncoded
    @POST("/vo/queryNetDeviceHistoByCond.do")
    Observable<HttpResult<List<ServerDetailBean>>> fetchNetDeviceHistory(@Field("motorRoom") String type,
                                                                  @Field("groupby") String machineRoom);

    /**
     * 浏览网络设备详情，按品牌分类
     */
    @FormUrlEncoded
    @POST("/vo/queryNetDeviceListByCond.do")
    Observable<HttpResult<List<ServerTypeDetailBean>>> fetchNetDeviceListByBrand(@Field("motorRoom") String type,
                                                                          @Field("csBrand") String brand);

    /**
     * 浏览网络设备详情，按区域分类
     */
    @FormUrlEncoded
    @POST("/vo/queryNetDeviceListByCond.do")
    Observable<HttpResult<List<ServerTypeDetailBean>>> fetchNetDeviceListByRegion(@Field("motorRoom") String type,
                                                                           @Field("region") String machineRoom);

    /**
     * 浏览网络设备详情，按设备描述分类
     */
    @FormUrlEncoded
    @POST("/vo/queryNetDeviceListByCond.do")
    Observable<HttpResult<List<ServerTypeDetailBean>>> fetchNetDeviceListByDesc(@Field("motorRoom") String type,
                                                                         @Field("deviceDesc") String desc);


    /**
     * 获取server详细信息
     */
    @POST("/vo/queryHostInfoDetail.do")
    Observable<HttpResult<ServerEquipmentDetailBean>> fetchServerEquipmentDetail(@Body OperRequest type);



}
