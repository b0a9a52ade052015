/*
 * Declares the weekly-report HTTP endpoints for Retrofit, and each one returns an RxJava
 * Observable of the server's HttpResult wrapper. GET endpoints send the session id and any paging
 * or filter values as query parameters. POST endpoints send a bean or map as the request body,
 * serialized by the Retrofit instance's converter. WeekReportService creates the implementation,
 * and a request is only sent once the returned Observable is subscribed.
 */
package cn.zendarel.weekreport.api;

import cn.zendarel.weekreport.bean.ResponseLastWeekly;
import cn.zendarel.weekreport.bean.WeekReportDetail;
import cn.zendarel.weekreport.bean.WeeklyProjectContent;
import cn.zendarel.weekreport.bean.WeeklyReplyParam;
import cn.zendarel.weekreport.bean.WeeklyRole;
import cn.zendarel.weekreport.bean.WeeklyUserInfo;
import cn.zendarel.weekreport.bean.WeeklyUserInfoSort;

import com.google.gson.JsonObject;
import com.zendarel.frame.http.bean.HttpResult;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface  WeekReportApi {

    /**
     * Every path begins with a slash, so Retrofit resolves it from the host root and drops any
     * path segment in the base URL.
     */
    @GET("/weeklyReport/getRoleAndAuthBySessionId.do")
    Observable<HttpResult<WeeklyRole>> getWeeklyRole(@Query("sessionId") String sessionId);

    @GET("/weeklyReport/getUserListOfSubmited.do")
    Observable<HttpResult<List<WeeklyUserInfo>>> getReplyUserList(
            @Query("sessionId") String sessionId);

    /**
     * The draft arrives as an untyped JsonObject, and callers pick out its fields themselves.
     */
    @GET("/weeklyReport/mine/getDraft.do")
    Observable<HttpResult<JsonObject>> getDraft(@Query("sessionId") String sessionId);

    @POST("/weeklyReport/replyWeekReport.do")
    Observable<HttpResult<Object>> submitReply(@Body WeeklyReplyParam param);

    /**
     * Query values are appended in declaration order, e.g. sessionId=s, weekNo=12, pageNo=1 and
     * pageSize=20 become ?sessionId=s&weekNo=12&pageNo=1&pageSize=20.
     */
    @GET("/weeklyReport/getHomePageDataForLeader.do")
    Observable<HttpResult<WeekReportDetail>> getReportSummary(
            @Query("sessionId") String sessionId,@Query("weekNo") int weekNo,@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * The month bounds travel as plain strings, so their format is whatever the server accepts.
     */
    @GET("/weeklyReport/getWeekReportHistoryOfUser.do")
    Observable<HttpResult<WeekReportDetail>> getUserWeekReportDetail(
            @Query("sessionId") String sessionId,@Query("startMonth") String startMonth,@Query("endMonth") String endMonth,@Query("userId") String userId,@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("/weeklyReport/getWeeklyReportDataOfFollowUserForLeader.do")
    Observable<HttpResult<WeekReportDetail>> getReportStats(
            @Query("sessionId") String sessionId,@Query("weekNo") int weekNo,@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("/weeklyReport/mine/pageQuery.do")
    Observable<HttpResult<WeekReportDetail>> getWeekReportDetail(
            @Query("sessionId") String sessionId,@Query("startMonth") String startMonth,@Query("endMonth") String endMonth,@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Map bodies let callers choose the field names freely; nothing here checks them.
     */
    @POST("/weeklyReport/submitWeekReport.do")
    Observable<HttpResult<String> > submitWeekly(@Body Map<String,String > param);

    @GET("/weeklyReport/getWeeklyReportDataUserForLeader.do")
    Observable<HttpResult<WeekReportDetail>> getReportList(
            @Query("sessionId") String sessionId,@Query("weekNo") int weekNo,@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @POST("/weeklyReport/holidayOperate.do")
    Observable<HttpResult<Object> > updateEventCode(@Body Map<String,String > param);

    /**
     * Follow and group-membership changes take Object values, so numbers or nested collections can
     * be sent in one body.
     */
    @POST("/weeklyReport/addFollowForUser.do")
    Observable<HttpResult<Object> > postFocusChanges(@Body Map<String,Object> param);

    @POST("/weeklyReport/addIsGroupUserForUser.do")
    Observable<HttpResult<Object> > postAckChanges(@Body Map<String,Object> param);

    //保存草稿
    @POST("/weeklyReport/mine/saveDraft.do")
    Observable<HttpResult<Object>> saveDraft(@Body Map<String, String> draftparam);

    @GET("/weeklyReport/getInitDataForEditWeekReport.do")
    Observable<HttpResult<ResponseLastWeekly>> getLastWeekly(@Query("sessionId") String sessionId, @Query("userId") String userId);

    /**
     * Unlike the other calls, userId comes before sessionId here, so arguments passed in the usual
     * order would swap the two query values.
     */
    @GET("/weeklyReport/getProjectList.do")
    Observable<HttpResult<List<WeeklyProjectContent>>> getProjects(@Query("userId") String userId, @Query("sessionId") String sessoin);



    /**
     * The type value is passed through unchecked.
     */
    @GET("/weeklyReport/getUserList.do")
    Observable<HttpResult<List<WeeklyUserInfoSort>>> getUserInfoSort(@Query("sessionId") String sessionId,@Query("type") String type);


}
