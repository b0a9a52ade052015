/*
 * Declares the Retrofit endpoints of the service client. Each path starts with a slash, so
 * Retrofit resolves it from the host of the base URL given in SpmsHttpClient and drops any path
 * that URL carries. Most calls return an rx Observable of HttpResult, which HttpResultSubscriber
 * unwraps by its code field. extLogin instead returns a raw map for MapResponseSubscriber to
 * parse. The two upload calls return a Retrofit Call, which the client enqueues with a plain
 * callback and which skips both subscribers.
 */
package cn.zendarel.spms.net;

import cn.zendarel.spms.bean.request.ApprovalNetChangeReq;
import cn.zendarel.spms.bean.request.ApprovalReq;
import cn.zendarel.spms.bean.request.BusinessHandleReq;
import cn.zendarel.spms.bean.request.BusinessScheduleHandleReq;
import cn.zendarel.spms.bean.request.BusinessTransmitHandleReq;
import cn.zendarel.spms.bean.request.OperationHostResourceReq;
import cn.zendarel.spms.bean.request.OperationListPageReq;
import cn.zendarel.spms.bean.request.OperationTypeCountBean;
import cn.zendarel.spms.bean.request.SpmsLoginReq;
import cn.zendarel.spms.bean.request.TroubleReq;
import cn.zendarel.spms.bean.response.AppChangeDetailInfo;
import cn.zendarel.spms.bean.response.ApplyFlowInfo;
import cn.zendarel.spms.bean.response.AttachmentDetailInfo;
import cn.zendarel.spms.bean.response.AuditLogInfo;
import cn.zendarel.spms.bean.response.BusinessOrderCountRpBean;
import cn.zendarel.spms.bean.response.BusinessOrderDetailRpCommonBean;
import cn.zendarel.spms.bean.response.BusinessOrderListRpBean;
import cn.zendarel.spms.bean.response.BusinessTransmitMemberRespBean;
import cn.zendarel.spms.bean.response.TroubleReasonDist;
import cn.zendarel.spms.bean.response.Knowledge;
import cn.zendarel.spms.bean.response.NetChangeDetail;
import cn.zendarel.spms.bean.response.OperationHostResourceRsp;
import cn.zendarel.spms.bean.response.OperationHostRoomRsp;
import cn.zendarel.spms.bean.response.OperationLoginBean;
import cn.zendarel.spms.bean.response.OperationNetIpExist;
import cn.zendarel.spms.bean.response.OperationNetIpList;
import cn.zendarel.spms.bean.response.OperationOrderHostApplicationBean;
import cn.zendarel.spms.bean.response.OperationSheetInfo;
import cn.zendarel.spms.bean.response.ResourceManager;
import cn.zendarel.spms.bean.response.TransferUserInfo;
import cn.zendarel.spms.bean.response.TroubleInfo;

import com.zendarel.frame.http.bean.HttpResult;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface SpmsApi {

    /**
     * 操作匹配：订单
     * @return
     */
    @GET("/vo/getWaitUserProcessCount")
    Observable<HttpResult<OperationTypeCountBean>> getWaitUserProcessCount();

    /**
     * 获取主机申请详情
     * @param id
     * @return
     */
    @GET("/vo/applyResource/getApplyResourceDetail")
    Observable<HttpResult<OperationOrderHostApplicationBean>> getApplyResourceDetail(@Query("id") String id);


    /**
     * 公网IP锁定或解锁
     * @param id 公网IP ID
     * @param isLock 是否锁定
     * @return
     */
    @GET("/vo/applyNetChange/unLockOrLock")
    Observable<HttpResult<Object>> unLockOrLock(@Query("id") String id,@Query("isLock") String isLock);

    /**
     * 查询IP是否可更换
     * @return
     */
    @GET("/vo/applyNetChange/getPublicNetIPState")
    Observable<HttpResult<OperationNetIpExist>> getPublicNetIPState(@Query("objectiveIp") String objectiveIp);

    /**
     * 调资源IP列表（获取公网IP）
     * @return
     */
    @GET("/vo/applyNetChange/getIpList")
    Observable<HttpResult<OperationNetIpList>> getIpList(
            @Query("roomId") int roomId,@Query("ipType") int ipType,
            @Query("ip") String ip,@Query("currentPage") int currentPage,
            @Query("pageSize") int pageSize,@Query("isAll") boolean isAll);


    /**
     * 申请调整任务分离-释放资源(调用资源清单)
     * @return
     */
    @POST("/vo/applyResource/getQuotaListByBizSystem")
    Observable<HttpResult<OperationHostResourceRsp>> getQuotaListByBizSystem(@Body OperationHostResourceReq req);

    /**
     * 获取机房列表
     * @return
     */
    @GET("/vo/applyResource/getRoomList")
    Observable<HttpResult<List<OperationHostRoomRsp>>> getRoomList();


    /**
     * 获取调错任务接收人（获取调错任务接收人）
     * @return
     */
    @GET("/vo/getTransferUserList")
    Observable<HttpResult<List<TransferUserInfo>>> getTransferUserList();
    /**
     * 获取资源申请（调整）任务接受人
     * @return
     */
    @GET("/vo/applyResource/getResourceManagerList")
    Observable<HttpResult<List<TransferUserInfo>>> getResourceManagerList();
    /**
     * 获取主机资源维护（新增、维护）任务接受人
     * @param roomId
     * @param bizSystemId
     * @return
     */
    @GET("/vo/applyResource/getHostResourceManagerList")
    Observable<HttpResult<List<TransferUserInfo>>> getHostResourceManagerList(
            @Query("roomId") Integer roomId,
            @Query("bizSystemId") Integer bizSystemId);

    /**
     * 获取公网IP接收人（公网IP更换接收人接口）
     * @return
     */
    @GET("/vo/applyNetChange/getNetTranserList")
    Observable<HttpResult<List<ResourceManager>>> getNetTranserList(@Query("roomId") String roomId);

    /**
     * 获取公网IP任务执行人
     * @param id
     * @return
     */
    @GET("/vo/applyNetChange/getResourceManagerList")
    Observable<HttpResult<List<ResourceManager>>> getNetResourceManagerList(@Query("id") String id);

    /**
     * 获取故障问题处理反馈记录
     * @param flowId
     * @param applyId
     * @return
     */
    @POST("/vo/getAuditLogByFlowApplyId")
    Observable<HttpResult<List<AuditLogInfo>>> getAuditLogByFlowApplyId(@Query("flowId") String flowId,
                                                                 @Query("applyId") int applyId);

    /**
     * 订单转发处理
     * @param req
     * @return
     */
    @POST("/businessworklistaction/transmit.do")
    Observable<HttpResult<Object>> transmitBusiness(@Body BusinessTransmitHandleReq req);

    /**
     * 申请调整(新增)任务失败注销
     * @param id
     * @return
     */
    @GET("/vo/applyResource/nextAfterHostReadyFailed")
    Observable<HttpResult<Integer>> nextAfterHostReadyFailed(@Query("id") Integer id);

    /**
     * app变更申请详情接口(应用操作)
     * @param id
     * @return
     */
    @GET("/vo/appChange/getAppChangeDetail")
    Observable<HttpResult<AppChangeDetailInfo>> getAppChangeDetail(@Query("id") String id);

    /**
     * 公网ip申请详情接口(应用操作)
     * @param id
     * @return
     */
    @GET("/vo/applyNetChange/getNetChangeDetail")
    Observable<HttpResult<NetChangeDetail>> getNetChangeDetail(@Query("id") String id);

    /**
     * app日志附件下载列表(应用操作脚本审核)
     * @param applyId
     * @return
     */
    @GET("/vo/appChange/getAttachmentDetail")
    Observable<HttpResult<List<AttachmentDetailInfo>>> getAttachmentDetail(@Query("applyId") int applyId);

    /**
     * 获取故障问题列表
     * @return
     */
    @POST("/vo/applyTrouble/getTroubleInfoList")
    Observable<HttpResult<List<TroubleInfo>>> getTroubleInfoList(@Query("idList") String idList);

    /**
     * 获取知识库列表
     * @param problem_no
     * @return
     */
    @POST("/vo/applyTrouble/getKnowledgeList")
    Observable<HttpResult<List<Knowledge>>> getKnowledgeList(@Query("idList") String problem_no);

    /**
     * 获取主机锁定人所属机房的 机房主任列表
     * @param distCode
     * @return
     */
    @GET("/vo/applyTrouble/getDistList")
    Observable<HttpResult<List<TroubleReasonDist>>> getDistList(@Query("distCode") String distCode);

    /**
     * APP变更审批
     *
     * @param req
     * @return
     */
    @POST("/vo/appChange/approvalAppChangeApply")
    Observable<HttpResult<Integer>> approveAppChange(@Body ApprovalReq req);

    /**
     * 资源申请审批
     *
     * @param req
     * @return
     */
    @POST("/vo/applyResource/approvalApplyResource")
    Observable<HttpResult<Integer>> approveApplyResource(@Body ApprovalReq req);

    /**
     * 公网IP变更审批
     */
    @POST("/vo/applyNetChange/approvalNetChange")
    Observable<HttpResult<Integer>> approveNetChange(@Body ApprovalNetChangeReq req);

    /**
     * 故障问题审批
     */
    @POST("/vo/applyTrouble/approvalTroubleRequest")
    Observable<HttpResult<Integer>> approveTrouble(@Body TroubleReq req);

    /**
     * 操作工单列表
     *
     * @param req
     * @return
     */
    @POST("/vo/getOperationWorkOrderList")
    Observable<HttpResult<List<OperationSheetInfo>>> getOperationWorkOrderList(@Body OperationListPageReq req);

    /**
     * 操作登录
     *
     * @param account
     * @param psw
     * @return
     */
    @FormUrlEncoded
    @POST("/vo/loginOperationWorkOrder")
    Observable<HttpResult<OperationLoginBean>> loginOperationWorkOrder(@Field("account") String account,
                                                                @Field("password") String psw);

    /**
     * The session is passed as the sessionId query parameter. SpmsHttpClient also sends the stored
     * session in the user-sessionid header, so the server can see it in both places. A null
     * session omits the query parameter.
     */
    @GET("/businessworklistaction/queryTypeDataCount.do")
    Observable<HttpResult<BusinessOrderCountRpBean>> queryTypeDataCount(@Query("sessionId") String session,
                                                                 @Query("query_type") String queryType);

    /**
     * pageNo is a boxed Integer, so passing null leaves paging out of the URL entirely. The status
     * list travels as one string, in whatever form the caller already joined it.
     */
    @GET("/businessworklistaction/queryTypeDataLists.do")
    Observable<HttpResult<BusinessOrderListRpBean>> queryTypeDataLists(@Query("sessionId") String session,
                                                                @Query("query_type") String queryType,
                                                                @Query("query_require_status_list") String listType,
                                                                @Query("pageNo") Integer pageNo);

    /**
     * listType is a primitive int and is therefore always present in the query. The reply is a
     * list of ApplyFlowInfo wrapped in HttpResult.
     */
    @GET("/vo/getApplyFlowListWithCount")
    Observable<HttpResult<List<ApplyFlowInfo>>> getApplyFlowListWithCount(@Query("listType") int listType);

    /**
     * The no-cache header asks caches not to reuse a stored login reply. The result is a raw map
     * rather than HttpResult, so MapResponseSubscriber reads its code, remark and data entries
     * itself. SpmsHttpClient.login subscribes to it with a lifecycle.
     */
    @POST("/ext/extLogin.do")
    @Headers("Cache-Control: no-cache")
    Observable<Map<String, Object>> extLogin(@Body SpmsLoginReq loginReq);

    /**
     * pageNo and pageSize are primitives and are always sent. A null keyword or project_id is
     * omitted from the query.
     */
    @GET("/businessworklistaction/queryUserListInProjectModel.do")
    Observable<HttpResult<BusinessTransmitMemberRespBean>> queryUserListInProject(@Query("sessionId") String session,
                                                                           @Query("keyword") String keyword,
                                                                           @Query("project_id") String project_id,
                                                                           @Query("pageNo") int pageNo,
                                                                           @Query("pageSize") int pageSize);

    /**
     * 业务订单详情
     *
     * @param session
     * @param require_id
     * @return
     */
    @GET("/businessworklistaction/queryTypeDataDetails.do")
    Observable<HttpResult<BusinessOrderDetailRpCommonBean>> queryTypeDataDetails(@Query("sessionId") String session,
                                                                          @Query("require_id") String require_id);

    /**
     * 业务订单处理
     *
     * @param req
     * @return
     */
    @POST("/businessworklistaction/operate.do")
    Observable<HttpResult<Object>> operateBusiness(@Body BusinessHandleReq req);

    /**
     * 业务订单接口更新排期
     *
     * @param req
     * @return
     */
    @POST("/businessworklistaction/updateScheduleRequire.do")
    Observable<HttpResult<Object>> updateBusinessSchedule(@Body BusinessScheduleHandleReq req);

    /**
     * The multipart body has a text part named description and a file part. The file part carries
     * its own name and headers from the MultipartBody.Part the caller built. sessionId comes from
     * the field in SpmsHttpClient, so it is left out of the URL while that field is still null.
     */
    @POST("/api/spms/spmsapi/FeedbackService/feedback/uploadPic")
    @Headers("Cache-Control: no-cache")
    @Multipart
    Call<ResponseBody> uploadFeedbackPic(@Query("sessionId") String sessionId,
                                @Part("description") RequestBody description,
                                @Part MultipartBody.Part file);

    /**
     * This has the same multipart shape and session handling as uploadFeedbackPic, sent to a
     * different path.
     */
    @POST("/api/spms/spmsapi/DefectService/defect/uploadPic")
    @Headers("Cache-Control: no-cache")
    @Multipart
    Call<ResponseBody> uploadDefectPic(@Query("sessionId") String sessionId,
                              @Part("description") RequestBody description,
                              @Part MultipartBody.Part file);
}
