package cn.zendarel.spms.net;

import android.content.Context;

import cn.zendarel.spms.bean.request.ApprovalNetChangeReq;
import cn.zendarel.spms.bean.request.ApprovalReq;
import cn.zendarel.spms.bean.request.BusinessHandleReq;
import cn.zendarel.spms.bean.request.BusinessScheduleHandleReq;
import cn.zendarel.spms.bean.request.BusinessTransmitHandleReq;
import cn.zendarel.spms.bean.request.OperationHostResourceReq;
import cn.zendarel.spms.bean.request.OperationListPageReq;
import cn.zendarel.spms.bean.request.TroubleReq;
import cn.zendarel.spms.bean.response.OperationLoginBean;

import com.zendarel.frame.util.InstanceCache;
import com.zendarel.frame.lifecycle.LifecycleSubject;
import com.zendarel.frame.log.Logs;
import com.zendarel.impression.environment.EnvCenter;
import com.zendarel.impression.http.CookieHolder;
import com.zendarel.impression.http.HttpService;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.solution.ApplicationService;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.CookieJar;

/**
 * @Description 运维 请求
 */

public class OperationApi extends HttpService<SpmsApi> {

	/**
	 * Both URLs are read once, when the class is loaded. Later changes to EnvCenter do not affect
	 * them.
	 */
	private final static String authUrl = EnvCenter.serverAddress().getAuth().url();
	private final static String operationUrl = EnvCenter.serverAddress().getOperationSystem().url();
	private String authToken;

	public static volatile OperationApi instance;

	private SpmsApi apiService;
	private AtomicInteger requestCounter = new AtomicInteger(0); // 计数器

	/**
	 * The service is bound to authUrl when the single instance is built.
	 */
	private OperationApi() {
		apiService = createService(SpmsApi.class, authUrl);
	}

	/**
	 * Lazy singleton. The inner null check keeps two threads that both passed the outer check from
	 * creating two instances.
	 */
	public static OperationApi getInstance() {
		if (instance == null) {
			synchronized (OperationApi.class) {
				if (instance == null) {
					instance = new OperationApi();
				}
			}
		}
		return instance;
	}

	@Override
	protected String getCacheDirName() {
		// The directory for this client's cache. Renaming it leaves data already stored under the
		// old name behind.
		return "main_spms_operation";
	}

	@Override
	public CookieJar getCustomCookieJar(Context context) {

		// Returns null if creating the holder or the jar throws; the exception is only logged.
		CookieJar cookieJar = null;
		try {
			// The holder is created on the first call and reused on every later call.
			if (cookieHolder == null) {
				cookieHolder = new CookieHolder(context, "MAIN_OPERATION_COOKIES");
			}
			cookieJar = cookieHolder.getCookieJar();
		} catch (Exception e) {
			Logs.logE(e);
		}
		return cookieJar;
	}

	@Override
	public boolean isHttps() {
		// HTTPS follows the auth server setting, which matches authUrl, the base the service is
		// bound to.
		return EnvCenter.serverAddress().getAuth().isHttps();
	}

	/**
	 * 添加head
	 *
	 * @param maps
	 */
	@Override
	public void addExtraHeaders(Map<String, String> maps) {

		// The token is loaded from the cache only while the in-memory copy is empty. If the cache
		// is empty too, no Authorization header is added. Once a token is held in memory, the
		// cache is not read again.
		if (TextUtil.isEmpty(authToken)) {
			loadToken();
			if (!TextUtil.isEmpty(authToken)) {
				maps.put("Authorization", authToken);
				Logs.logI("MIGU_HTTP ====>>", "add header Authorization");
			}
		} else {
			maps.put("Authorization", authToken);
			Logs.logI("MIGU_HTTP ====>>", "add header Authorization");
		}
	}

	// 计数器自增
	public int incrementCounter() {
		// Atomic, so concurrent increments are not lost. It returns the new value, for example 1
		// right after a reset.
		return requestCounter.incrementAndGet();
	}

	// 重置计数器
	public void resetCounter() {
		// An increment that lands after this reset still counts toward the next read.
		requestCounter.set(0);
	}

	// 获取当前计数器值
	public int getCounter() {
		return requestCounter.get();
	}

	public void saveTokenTime() {
		// Stored in milliseconds under the key operation_token_time.
		long currentTimeMillis = System.currentTimeMillis();
		InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").putLong("operation_token_time", currentTimeMillis);
	}

	// 运维token 保存到内存中
	public void setAuthToken(String authToken) {
		// Memory only. A new process starts without a token and loads it from the cache on its
		// first request.
		this.authToken = authToken;
	}

	public void loadToken() {
		// Replaces the in-memory token with the cached one, which may be empty.
		this.authToken = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").getString("Authorization");
	}

	// 运维token 保存到内存和文件中
	public void saveToken(String token) {
		this.authToken = token;
		// Uses the same Authorization key that loadToken reads, so the two keys must stay in step.
		InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").putString("Authorization", this.authToken);
	}

	/**
	 * 登陆
	 *
	 * @param username
	 * @param pwd
	 * @param resultSubscriber
	 * @param subject
	 */
	public void login(String username, String pwd, HttpResultSubscriber<OperationLoginBean> resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.loginOperationWorkOrder(username, pwd), resultSubscriber, subject);
	}

	/**
	 * 运维列表
	 *
	 * @param pageReq
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryOperationPage(OperationListPageReq pageReq, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.getOperationWorkOrderList(pageReq), resultSubscriber, subject);
	}

	/**
	 * 获取待处理的流程数量
	 *
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryWaitUserProcessCount(HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.getWaitUserProcessCount(), resultSubscriber, subject);
	}

	/**
	 * 获取申请流程列表
	 *
	 * @param listType
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryApplyFlowList(int listType, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.getApplyFlowListWithCount(listType), resultSubscriber, subject);

	}

	/**
	 * 获取告警信息列表
	 *
	 * @param idList
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryTroubleInfoList(String idList, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.getTroubleInfoList(idList), resultSubscriber, subject);
	}

	/**
	 * 获取知识列表
	 *
	 * @param idList
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryKnowledgeList(String idList, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.getKnowledgeList(idList), resultSubscriber, subject);
	}

	/**
	 * 获取转交人列表
	 *
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryTransferUserList(HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.getTransferUserList(), resultSubscriber, subject);
	}

	/**
	 * 获取审核日志
	 *
	 * @param flowId
	 * @param applyId
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryAuditLog(String flowId, int applyId, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.getAuditLogByFlowApplyId(flowId, applyId), resultSubscriber, subject);
	}

	/**
	 * 获取字典列表
	 *
	 * @param distCode
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryDistList(String distCode, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.getDistList(distCode), resultSubscriber, subject);
	}

	/**
	 * 告警处理提交
	 *
	 * @param troubleReq
	 * @param resultSubscriber
	 * @param subject
	 */
	public void submitTrouble(TroubleReq troubleReq, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.approveTrouble(troubleReq), resultSubscriber, subject);
	}

	/**
	 * 获取附件详情
	 *
	 * @param applyId
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryAttachmentDetail(int applyId, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.getAttachmentDetail(applyId), resultSubscriber, subject);
	}

	/**
	 * 获取应用变更详情
	 *
	 * @param id
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryAppChangeDetail(String id, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.getAppChangeDetail(id), resultSubscriber, subject);
	}

	/**
	 * 应用变更提交
	 *
	 * @param approvalReq
	 * @param resultSubscriber
	 * @param subject
	 */
	public void submitApproval(ApprovalReq approvalReq, HttpResultSubscriber<Integer> resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.approveAppChange(approvalReq), resultSubscriber, subject);
	}

	/**
	 * 获取网络变更详情
	 *
	 * @param id
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryNetChangeDetail(String id, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.getNetChangeDetail(id), resultSubscriber, subject);

	}

	/**
	 * 获取网络资源列表
	 *
	 * @param id
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryNetResourceManagerList(String id, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.getNetResourceManagerList(id), resultSubscriber, subject);
	}


	/**
	 * 获取网络变更列表
	 *
	 * @param roomId
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryNetTransferList(String roomId, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.getNetTranserList(roomId), resultSubscriber, subject);
	}

	/**
	 * 网络变更提交
	 *
	 * @param approvalNetChangeReq
	 * @param resultSubscriber
	 * @param subject
	 */
	public void submitApprovalNetChange(ApprovalNetChangeReq approvalNetChangeReq, HttpResultSubscriber<Integer> resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.approveNetChange(approvalNetChangeReq), resultSubscriber, subject);
	}

	/**
	 * 获取公网IP状态
	 *
	 * @param objectiveIp
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryPublicNetIpState(String objectiveIp, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.getPublicNetIPState(objectiveIp), resultSubscriber, subject);
	}


	/**
	 * 获取IP列表
	 *
	 * @param roomId
	 * @param ip
	 * @param currentPage
	 * @param pageSize
	 * @param isAll
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryIpList(int roomId, String ip, int currentPage, int pageSize, boolean isAll, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		// The second argument to getIpList is always 5; callers cannot choose it.
		subscribeWithLifecycle(apiService.getIpList(roomId, 5, ip, currentPage, pageSize, isAll), resultSubscriber, subject);
	}

	/**
	 * 获取资源申请详情
	 *
	 * @param id
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryApplyResourceDetail(String id, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.getApplyResourceDetail(id), resultSubscriber, subject);
	}

	/**
	 * 运维审批
	 *
	 * @param reviewVo
	 * @param resultSubscriber
	 * @param subject
	 */

	public void reviewApproval(ApprovalReq reviewVo, HttpResultSubscriber<Integer> resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.approveApplyResource(reviewVo), resultSubscriber, subject);
	}

	/**
	 * 物理机准备失败后的下一步
	 *
	 * @param id
	 * @param resultSubscriber
	 * @param subject
	 */
	public void nextAfterHostReadyFailed(Integer id, HttpResultSubscriber<Integer> resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.nextAfterHostReadyFailed(id), resultSubscriber, subject);
	}

	/**
	 * 资源管理-物理机工单列表
	 *
	 * @param roomId
	 * @param bizSystemId
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryHostResourceManagerList(Integer roomId, Integer bizSystemId, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.getHostResourceManagerList(roomId, bizSystemId), resultSubscriber, subject);
	}

	/**
	 * 资源管理-所有工单列表
	 *
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryResourceManagerList(HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.getResourceManagerList(), resultSubscriber, subject);
	}


	/**
	 * 查询类型数据数量
	 *
	 * @param sessionId
	 * @param queryType
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryTypeDataCount(String sessionId, String queryType, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.queryTypeDataCount(sessionId, queryType), resultSubscriber, subject);
	}

	/**
	 * 查询类型数据列表
	 * @param sessionId
	 * @param queryType
	 * @param statusList
	 * @param pageNo
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryTypeDataLists(String sessionId, String queryType, String statusList, Integer pageNo, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.queryTypeDataLists(sessionId, queryType, statusList, pageNo), resultSubscriber, subject);
	}

	/**
	 * 查询类型数据详情
	 * @param sessionId
	 * @param requireId
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryTypeDataDetails(String sessionId, String requireId, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.queryTypeDataDetails(sessionId, requireId), resultSubscriber, subject);
	}

	/**
	 * 业务处理
	 *
	 * @param businessHandleReq
	 * @param resultSubscriber
	 * @param subject
	 */
	public void handleBusiness(BusinessHandleReq businessHandleReq, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.operateBusiness(businessHandleReq), resultSubscriber, subject);
	}

	/**
	 * 保存流程进度
	 *
	 * @param businessScheduleHandle
	 * @param resultSubscriber
	 * @param subject
	 */
	public void handleBusinessSchedule(BusinessScheduleHandleReq businessScheduleHandle, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.updateBusinessSchedule(businessScheduleHandle), resultSubscriber, subject);
	}

	/**
	 * 转交任务
	 *
	 * @param handleReq
	 * @param resultSubscriber
	 * @param subject
	 */
	public void handleBusinessTransmit(BusinessTransmitHandleReq handleReq, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.transmitBusiness(handleReq), resultSubscriber, subject);
	}

	/**
	 * 查询项目内用户列表
	 *
	 * @param sessionId
	 * @param keyword
	 * @param projectId
	 * @param pageNo
	 * @param pageSize
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryUserListInProject(String sessionId, String keyword, String projectId, int pageNo, int pageSize, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.queryUserListInProject(sessionId, keyword, projectId, pageNo, pageSize), resultSubscriber, subject);
	}

	/**
	 * 加锁或解锁
	 *
	 * @param id
	 * @param isLock
	 * @param resultSubscriber
	 * @param subject
	 */
	public void lockOrUnlock(String id, String isLock, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.unLockOrLock(id, isLock), resultSubscriber, subject);
	}

	/**
	 * 按业务系统获取配额列表
	 *
	 * @param req
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryHostResource(OperationHostResourceReq req, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.getQuotaListByBizSystem(req), resultSubscriber, subject);
	}

	// 获取机房列表
	public void queryRoomList(HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.getRoomList(), resultSubscriber, subject);
	}
}
