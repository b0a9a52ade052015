package cn.zendarel.spms.mvp.presenter;

import android.text.TextUtils;

import cn.zendarel.spms.bean.request.ApprovalNetChangeReq;
import cn.zendarel.spms.bean.request.ApprovalReq;
import cn.zendarel.spms.bean.request.BusinessHandleReq;
import cn.zendarel.spms.bean.request.BusinessScheduleHandleReq;
import cn.zendarel.spms.bean.request.BusinessTransmitHandleReq;
import cn.zendarel.spms.bean.request.OperationHostResourceReq;
import cn.zendarel.spms.bean.request.OperationListPageReq;
import cn.zendarel.spms.bean.request.SpmsLoginReq;
import cn.zendarel.spms.bean.request.TroubleReq;
import cn.zendarel.spms.net.HttpResultSubscriber;
import cn.zendarel.spms.net.MapResponseSubscriber;
import cn.zendarel.spms.net.OperationApi;
import cn.zendarel.spms.net.SpmsHttpClient;

import com.zendarel.frame.lifecycle.LifecycleSubject;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Callback;

/**
 * The SPMS and operation requests of one screen, bound to that screen's lifecycle (null: bound to
 * none). Operation calls go through OperationApi, the SPMS login and uploads through SpmsHttpClient.
 */
public class LoginPresenter {
    private final LifecycleSubject lifecycle;

    public LoginPresenter(LifecycleSubject lifecycle) {
        this.lifecycle = lifecycle;
    }

    private OperationApi api() {
        return OperationApi.getInstance();
    }

    public void login(SpmsLoginReq req, MapResponseSubscriber subscriber) {
        SpmsHttpClient.getInstance().login(subscriber, req, lifecycle);
    }

    public void login(String account, String password, HttpResultSubscriber subscriber) {
        api().login(account, password, subscriber, lifecycle);
    }

    public void upload(RequestBody description, MultipartBody.Part file, Callback<ResponseBody> callback) {
        SpmsHttpClient.getInstance().uploadDefectPic(description, file, callback);
    }

    public void uploadToSpms(RequestBody description, MultipartBody.Part file, Callback<ResponseBody> callback) {
        SpmsHttpClient.getInstance().uploadFeedbackPic(description, file, callback);
    }

    public void queryOperationCount(HttpResultSubscriber subscriber) {
        api().queryWaitUserProcessCount(subscriber, lifecycle);
    }

    public void queryFlow(int listType, HttpResultSubscriber subscriber) {
        api().queryApplyFlowList(listType, subscriber, lifecycle);
    }

    public void queryApprovalList(int listType, HttpResultSubscriber subscriber) {
        api().queryApplyFlowList(listType, subscriber, lifecycle);
    }

    public void queryOperationPage(OperationListPageReq req, HttpResultSubscriber subscriber) {
        api().queryOperationPage(req, subscriber, lifecycle);
    }

    /** Locks (0) or unlocks (1) an order. */
    public void lockNetChange(String id, String isLock, HttpResultSubscriber subscriber) {
        api().lockOrUnlock(id, isLock, subscriber, lifecycle);
    }

    /** The troubles of the given applications; the ids go out comma-separated. */
    public void getTroubleList(List<Integer> applyIds, HttpResultSubscriber subscriber) {
        api().queryTroubleInfoList(TextUtils.join(",", applyIds), subscriber, lifecycle);
    }

    public void getKnowledgeList(List<Integer> troubleIds, HttpResultSubscriber subscriber) {
        api().queryKnowledgeList(TextUtils.join(",", troubleIds), subscriber, lifecycle);
    }

    public void loadKnowledge(List<Integer> troubleIds, HttpResultSubscriber subscriber) {
        getKnowledgeList(troubleIds, subscriber);
    }

    public void getDictionary(String distCode, HttpResultSubscriber subscriber) {
        api().queryDistList(distCode, subscriber, lifecycle);
    }

    public void loadTroubleReasons(String distCode, HttpResultSubscriber subscriber) {
        api().queryDistList(distCode, subscriber, lifecycle);
    }

    public void loadIpRooms(int roomId, String ip, int currentPage, int pageSize, boolean isAll, HttpResultSubscriber subscriber) {
        api().queryIpList(roomId, ip, currentPage, pageSize, isAll, subscriber, lifecycle);
    }

    public void getAuditLog(String flowId, int applyId, HttpResultSubscriber subscriber) {
        api().queryAuditLog(flowId, applyId, subscriber, lifecycle);
    }

    public void getHostApplicationDetail(String id, HttpResultSubscriber subscriber) {
        api().queryApplyResourceDetail(id, subscriber, lifecycle);
    }

    public void getProgramChangeDetail(String id, HttpResultSubscriber subscriber) {
        api().queryAppChangeDetail(id, subscriber, lifecycle);
    }

    public void getProgramAttachments(int applyId, HttpResultSubscriber subscriber) {
        api().queryAttachmentDetail(applyId, subscriber, lifecycle);
    }

    public void getNetChangeDetail(String id, HttpResultSubscriber subscriber) {
        api().queryNetChangeDetail(id, subscriber, lifecycle);
    }

    public void checkIpExist(String ip, HttpResultSubscriber subscriber) {
        api().queryPublicNetIpState(ip, subscriber, lifecycle);
    }

    public void submitNextStep(Integer id, HttpResultSubscriber subscriber) {
        api().nextAfterHostReadyFailed(id, subscriber, lifecycle);
    }

    /** Approval of a host application (also its abandon, approval type 7). */
    public void submitApproval(ApprovalReq req, HttpResultSubscriber subscriber) {
        api().reviewApproval(req, subscriber, lifecycle);
    }

    /** The handler's approval of a program change (type 5). */
    public void approve(ApprovalReq req, HttpResultSubscriber subscriber) {
        api().submitApproval(req, subscriber, lifecycle);
    }

    /** The handler's approval of a host application (type 1). */
    public void approveProgram(ApprovalReq req, HttpResultSubscriber subscriber) {
        api().reviewApproval(req, subscriber, lifecycle);
    }

    public void approveNetChange(ApprovalNetChangeReq req, HttpResultSubscriber subscriber) {
        api().submitApprovalNetChange(req, subscriber, lifecycle);
    }

    public void handleTrouble(TroubleReq req, HttpResultSubscriber subscriber) {
        api().submitTrouble(req, subscriber, lifecycle);
    }

    public void queryRoomList(HttpResultSubscriber subscriber) {
        api().queryRoomList(subscriber, lifecycle);
    }

    public void queryHostResource(OperationHostResourceReq req, HttpResultSubscriber subscriber) {
        api().queryHostResource(req, subscriber, lifecycle);
    }

    public void queryRoomMembers(Integer roomId, Integer bizSystemId, HttpResultSubscriber subscriber) {
        api().queryHostResourceManagerList(roomId, bizSystemId, subscriber, lifecycle);
    }

    public void queryTransferUsers(HttpResultSubscriber subscriber) {
        api().queryTransferUserList(subscriber, lifecycle);
    }

    public void queryUsers(HttpResultSubscriber subscriber) {
        api().queryResourceManagerList(subscriber, lifecycle);
    }

    public void queryResourcesByApplyId(String applyId, HttpResultSubscriber subscriber) {
        api().queryNetResourceManagerList(applyId, subscriber, lifecycle);
    }

    public void queryResourceManagers(String roomId, HttpResultSubscriber subscriber) {
        api().queryNetTransferList(roomId, subscriber, lifecycle);
    }

    public void queryBusinessCount(String sessionId, String queryType, HttpResultSubscriber subscriber) {
        api().queryTypeDataCount(sessionId, queryType, subscriber, lifecycle);
    }

    public void loadCount(String sessionId, String queryType, HttpResultSubscriber subscriber) {
        api().queryTypeDataCount(sessionId, queryType, subscriber, lifecycle);
    }

    public void getBusinessOrderList(String sessionId, String queryType, String status, Integer pageNo, HttpResultSubscriber subscriber) {
        api().queryTypeDataLists(sessionId, queryType, status, pageNo, subscriber, lifecycle);
    }

    public void getBusinessRequireDetail(String sessionId, String requireId, HttpResultSubscriber subscriber) {
        api().queryTypeDataDetails(sessionId, requireId, subscriber, lifecycle);
    }

    public void handleBusiness(BusinessHandleReq req, HttpResultSubscriber subscriber) {
        api().handleBusiness(req, subscriber, lifecycle);
    }

    public void handleBusinessReq(BusinessHandleReq req, HttpResultSubscriber subscriber) {
        api().handleBusiness(req, subscriber, lifecycle);
    }

    public void handleBusinessSchedule(BusinessScheduleHandleReq req, HttpResultSubscriber subscriber) {
        api().handleBusinessSchedule(req, subscriber, lifecycle);
    }

    public void transmitRequirement(BusinessTransmitHandleReq req, HttpResultSubscriber subscriber) {
        api().handleBusinessTransmit(req, subscriber, lifecycle);
    }

    public void queryTransmitMembers(String sessionId, String keyword, String projectId, int pageNo, int pageSize, HttpResultSubscriber subscriber) {
        api().queryUserListInProject(sessionId, keyword, projectId, pageNo, pageSize, subscriber, lifecycle);
    }
}
