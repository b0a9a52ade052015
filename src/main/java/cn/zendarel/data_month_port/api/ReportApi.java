/*
 * Retrofit declarations of GET endpoints on the report service. Each returns an RxJava Observable
 * of HttpResult that wraps the payload, and every argument is sent as a named query parameter.
 */
package cn.zendarel.data_month_port.api;

import cn.zendarel.data_month_port.bean.ProvenceData;
import cn.zendarel.data_month_port.bean.ReportActiveIncreaseBean;
import cn.zendarel.data_month_port.bean.ReportMemberBean;
import cn.zendarel.data_month_port.bean.ReportTargetBean;
import cn.zendarel.data_month_port.bean.VideoReprtDataFormart;

import com.zendarel.frame.http.bean.HttpResult;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ReportApi {

    /**
     * 获取视频引导数据
     */
    @GET("/videoGuide/guideData/getAllVideoGuide.do")
    Observable<HttpResult<List<VideoReprtDataFormart>>> getVideoGuides(@Query("type") int type, @Query("date") String date);

    /**
     * 获取区域数据
     */
    @GET("/bigVideo/regionalData/getProvinceData.do")
    Observable<HttpResult<List<ProvenceData>>> getProvinceData(@Query("type") int type, @Query("token") String token, @Query("date") String date);

    /**
     * 获取月/周报时间
     */
    @GET("/bigVideo/indexReport/listDate.do")
    Observable<HttpResult<List<String>>> getDates();

    /**
     * Takes the same date string as the member and active-increase queries below.
     */
    @GET("/bigVideo/indexReport/getData.do")
    Observable<HttpResult<ReportTargetBean>> getTargetData(@Query("date") String date);

    //获取月/周报中VIP的数据
    @GET("/bigVideo/newVIPData.do")
    Observable<HttpResult<ReportMemberBean>> getMemberData(@Query("date") String date);

    //获取月/周报中新增活跃用户的数据
    @GET("/bigVideo/newActiveData.do")
    Observable<HttpResult<ReportActiveIncreaseBean>> getActiveIncreaseData(@Query("date") String date);



}
