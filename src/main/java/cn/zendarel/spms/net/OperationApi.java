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
	public void queryAll(HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.getWaitUserProcessCount(), resultSubscriber, subject);
	}

	/**
	 * 获取申请流程列表
	 *
	 * @param flowTypeEnum
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryByIndex(int flowTypeEnum, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.getApplyFlowListWithCount(flowTypeEnum), resultSubscriber, subject);

	}

	/**
	 * 获取告警信息列表
	 *
	 * @param ipAdd
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryByName(String ipAdd, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.getTroubleInfoList(ipAdd), resultSubscriber, subject);
	}

	/**
	 * 获取知识列表
	 *
	 * @param flowTypeEnum
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryByKey(String flowTypeEnum, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.getKnowledgeList(flowTypeEnum), resultSubscriber, subject);
	}

	/**
	 * 获取转交人列表
	 *
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryKeyList(HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.getTransferUserList(), resultSubscriber, subject);
	}

	/**
	 * 获取审核日志
	 *
	 * @param flowApplyId
	 * @param flowTypeEnum
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryByNameAndType(String flowApplyId, int flowTypeEnum, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.getAuditLogByFlowApplyId(flowApplyId, flowTypeEnum), resultSubscriber, subject);
	}

	/**
	 * 获取字典列表
	 *
	 * @param flowApplyId
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryDetail(String flowApplyId, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.getDistList(flowApplyId), resultSubscriber, subject);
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
	 * @param flowApplyId
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryTroubleById(int flowApplyId, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.getAttachmentDetail(flowApplyId), resultSubscriber, subject);
	}

	/**
	 * 获取应用变更详情
	 *
	 * @param recordVersion
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryWorkOrder(String recordVersion, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.getAppChangeDetail(recordVersion), resultSubscriber, subject);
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
	 * @param flowApplyId
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryApprovalStatus(String flowApplyId, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.getNetChangeDetail(flowApplyId), resultSubscriber, subject);

	}

	/**
	 * 获取网络资源列表
	 *
	 * @param flowApplyId
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryApprovalList(String flowApplyId, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.getNetResourceManagerList(flowApplyId), resultSubscriber, subject);
	}


	/**
	 * 获取网络变更列表
	 *
	 * @param flowApplyId
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryApprovalDetail(String flowApplyId, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.getNetTranserList(flowApplyId), resultSubscriber, subject);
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
	 * @param ipCommontId
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryNetChange(String ipCommontId, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.getPublicNetIPState(ipCommontId), resultSubscriber, subject);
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
	 * @param flowApplyId
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryBusinessDetail(String flowApplyId, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.getApplyResourceDetail(flowApplyId), resultSubscriber, subject);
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
	 * @param code
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryByCode(Integer code, HttpResultSubscriber<Integer> resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.nextAfterHostReadyFailed(code), resultSubscriber, subject);
	}

	/**
	 * 资源管理-物理机工单列表
	 *
	 * @param start
	 * @param end
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryByCodeRange(Integer start, Integer end, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.getHostResourceManagerList(start, end), resultSubscriber, subject);
	}

	/**
	 * 资源管理-所有工单列表
	 *
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryAllCount(HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.getResourceManagerList(), resultSubscriber, subject);
	}


	/**
	 * 查询类型数据数量
	 *
	 * @param taskId
	 * @param recordVersion
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryPageByIds(String taskId, String recordVersion, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		// taskId comes first here, while the two calls below pass recordVersion first. Keep each
		// call's order matching SpmsApi.
		subscribeWithLifecycle(apiService.queryTypeDataCount(taskId, recordVersion), resultSubscriber, subject);
	}

	/**
	 * 查询类型数据列表
	 * @param recordVersion
	 * @param taskId
	 * @param message
	 * @param status
	 * @param resultSubscriber
	 * @param subject
	 */
	public void submitOperation(String recordVersion, String taskId, String message, Integer status, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.queryTypeDataLists(recordVersion, taskId, message, status), resultSubscriber, subject);
	}

	/**
	 * 查询类型数据详情
	 * @param recordVersion
	 * @param taskId
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryOperationByPair(String recordVersion, String taskId, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.queryTypeDataDetails(recordVersion, taskId), resultSubscriber, subject);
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
	 * @param current
	 * @param size
	 * @param testReq
	 * @param orderCol
	 * @param orderReq
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryBusinessList(String current, String size, String testReq, int orderCol, int orderReq, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		// Paging values are passed as strings, while the two order values are ints.
		subscribeWithLifecycle(apiService.queryUserListInProject(current, size, testReq, orderCol, orderReq), resultSubscriber, subject);
	}

	/**
	 * 加锁或解锁
	 *
	 * @param recordVersion
	 * @param flowInstanceId
	 * @param resultSubscriber
	 * @param subject
	 */
	public void queryHostByPair(String recordVersion, String flowInstanceId, HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.unLockOrLock(recordVersion, flowInstanceId), resultSubscriber, subject);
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
	public void queryAllHosts(HttpResultSubscriber resultSubscriber, LifecycleSubject subject) {
		subscribeWithLifecycle(apiService.getRoomList(), resultSubscriber, subject);
	}
}
