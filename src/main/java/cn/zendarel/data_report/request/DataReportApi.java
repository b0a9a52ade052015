/*
 * Retrofit declarations for the data-report endpoints, each returning an RxJava Observable of the
 * server's HttpResult wrapper. One is a POST with a request body, and two are GETs with query
 * parameters.
 */
package cn.zendarel.data_report.request;

import cn.zendarel.data_report.bean.DataDetailBean;
import cn.zendarel.data_report.bean.DataReportBean;
import cn.zendarel.data_report.bean.request.DataReportUploadRequest;

import com.zendarel.frame.http.bean.HttpResult;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface DataReportApi {

    @POST("/datareport/saveLearnHistory.do")
    Observable<HttpResult<String>> saveLearnHistory(@Body DataReportUploadRequest request);
    //baseUrl + /datareport/saveLearnHistory.do

    @GET("/datareport/getReportInfoById.do")
    Observable<HttpResult<DataDetailBean.DataBean>> getReportInfo(@QueryMap Map<String, String> request);

    /**
     * Sends the account as the account query parameter. The result is the list of categories that
     * ReportListAdapter displays.
     */
    @GET("/datareport/getHomePageReports.do")
    Observable<HttpResult<List<DataReportBean.DataBean>>> getHomePageReports(@Query("account") String account);
}
