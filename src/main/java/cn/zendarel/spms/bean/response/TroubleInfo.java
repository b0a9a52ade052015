/*
 * Models one alarm ticket as a serializable bean and turns it into ordered display rows.
 * getNormalData builds a seven-entry list from the ticket's own fields and the nested
 * business-system and product objects. getSystemData builds a fourteen-entry list mostly from the
 * attached AlarmEvent. Both lists pass each value through formatStr, so values that
 * TextUtil.isNotBlank rejects show as "--". Null nested objects are replaced by "" or a fresh
 * AlarmEvent first, so a missing cmdbProduct, cmdbBizSystem or alarmEvent does not throw while a
 * list is built.
 */
package cn.zendarel.spms.bean.response;

import com.zendarel.impression.utils.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 告警申请操作工单的信息
 */

public class TroubleInfo implements Serializable {
	private String alarmDesc;
	private int id;
	private String alarmTitle;
	private int watchLevel; // 监控等级
	/**
	 * createTime appears in neither display list nor toString; it is only reachable through its
	 * getter and setter.
	 */
	private long createTime;
	private CmdbProduct cmdbProduct;
	/**
	 * alarmTime has a setter but no getter; it reaches the UI only as the raw number appended in
	 * getNormalData.
	 */
	private long alarmTime;
	private String watchInfo; // 监控主机/应用/主机组
	private String ipAddr;
	private CmdbBizSystem cmdbBizSystem;
	private int ticketType;

	private AlarmEvent alarmEvent;
	private TroubleApplyUserInfo applyUserInfo;
	private ApplyTroubleReport applyTroubleReport;
	private int status;

	@Override
	public String toString() {
		// Covers only some fields: createTime, alarmTime, watchInfo, applyUserInfo and status are
		// left out. The method reads alarmEvent directly, so a missing event prints as null here.
		return "TroubleInfo{" +
				"alarmDesc='" + alarmDesc + '\'' +
				", id=" + id +
				", alarmTitle='" + alarmTitle + '\'' +
				", watchLevel=" + watchLevel +
				", cmdbProduct=" + cmdbProduct +
				", ipAddr='" + ipAddr + '\'' +
				", cmdbBizSystem=" + cmdbBizSystem +
				", ticketType=" + ticketType +
				", alarmEvent=" + alarmEvent +
				", applyTroubleReport=" + applyTroubleReport +
				'}';
	}

	public int getTicketType() {
		return ticketType;
	}

	public void setTicketType(int ticketType) {
		this.ticketType = ticketType;
	}

	public AlarmEvent getAlarmEvent() {
		// Returns a new empty AlarmEvent instead of null but does not store it. Each call on a
		// null field therefore creates another instance, and values written to the returned object
		// are lost.
		return alarmEvent != null ? alarmEvent : new AlarmEvent();
	}

	public void setAlarmEvent(AlarmEvent alarmEvent) {
		this.alarmEvent = alarmEvent;
	}

	/**
	 * The helpers from here down return "" when their nested CMDB object is null, and that "" is
	 * then handed to formatStr.
	 */
	private String getProductName() {
		return cmdbProduct != null ? cmdbProduct.getProductName() : "";
	}

	private String getCname() {
		return cmdbBizSystem != null ? cmdbBizSystem.getCname() : "";
	}

	private String getBizSystemAlarmDesc() {
		return cmdbBizSystem != null ? cmdbBizSystem.getAlarmDesc() : "";
	}

	/**
	 * Entry order is positional: business-system name, title, watch target, IP, product name,
	 * alarm time, description. A view that labels the entries by index must change in step with
	 * this order. alarmTime is appended as its raw long, so an unset time gives "0", not "--".
	 */
	public List<String> getNormalData() {
		// 一般事件 需要展示的字段
		List<String> alarmInfo = new ArrayList<>();
		alarmInfo.add(formatStr(getCname()));
		alarmInfo.add(formatStr(alarmTitle));
		alarmInfo.add(formatStr(watchInfo));
		alarmInfo.add(formatStr(ipAddr));
		alarmInfo.add(formatStr(getProductName()));
		alarmInfo.add(formatStr(alarmTime + ""));
		alarmInfo.add(formatStr(alarmDesc));
		return alarmInfo;
	}

	/**
	 * Fourteen positional entries, with alarmTitle fifth and the rest taken from getAlarmEvent().
	 * The two time fields are turned into strings by concatenation with "" before formatting, so
	 * their raw value, not a formatted date, is shown.
	 */
	public List<String> getSystemData() {
		List<String> alarmInfo = new ArrayList<>();
// 重大事件 需要展示的字段
		alarmInfo.add(formatStr(getAlarmEvent().device));
		alarmInfo.add(formatStr(getAlarmEvent().hostName));
		alarmInfo.add(formatStr(getAlarmEvent().belongRoom));
		alarmInfo.add(formatStr(getAlarmEvent().belongDomain));
		alarmInfo.add(formatStr(alarmTitle));
		alarmInfo.add(formatStr(getAlarmEvent().alarmInfo));
		alarmInfo.add(formatStr(getAlarmEvent().moniObject));
		alarmInfo.add(formatStr(getAlarmEvent().businessSystem));
		alarmInfo.add(formatStr(getAlarmEvent().is724Role));
		alarmInfo.add(formatStr(getAlarmEvent().alertStartTime + ""));
		alarmInfo.add(formatStr(getAlarmEvent().curMoniTime + ""));
		alarmInfo.add(formatStr(getAlarmEvent().curMoniValue));
		alarmInfo.add(formatStr(getAlarmEvent().moniIndex));
		alarmInfo.add(formatStr(getAlarmEvent().alertDesc));
		return alarmInfo;
	}

	public void setAlarmTime(long alarmTime) {
		this.alarmTime = alarmTime;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getWatchInfo() {
		return watchInfo;
	}

	public void setWatchInfo(String watchInfo) {
		this.watchInfo = watchInfo;
	}

	public TroubleApplyUserInfo getApplyUserInfo() {
		return applyUserInfo;
	}

	public void setApplyUserInfo(TroubleApplyUserInfo applyUserInfo) {
		this.applyUserInfo = applyUserInfo;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Falls back to "" only when no applicant holder is attached; a holder whose userName is null
	 * still returns null.
	 */
	public String getApplyName() {
		return applyUserInfo != null ? applyUserInfo.userName : "";
	}

	public String getAlarmDesc() {
		return alarmDesc;
	}

	public void setAlarmDesc(String alarmDesc) {
		this.alarmDesc = alarmDesc;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAlarmTitle() {
		return alarmTitle;
	}

	public void setAlarmTitle(String alarmTitle) {
		this.alarmTitle = alarmTitle;
	}

	public int getWatchLevel() {
		return watchLevel;
	}

	public void setWatchLevel(int watchLevel) {
		this.watchLevel = watchLevel;
	}

	public CmdbProduct getCmdbProduct() {
		return cmdbProduct;
	}

	public void setCmdbProduct(CmdbProduct cmdbProduct) {
		this.cmdbProduct = cmdbProduct;
	}

	public String getIpAddr() {
		return ipAddr;
	}

	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}

	public CmdbBizSystem getCmdbBizSystem() {
		return cmdbBizSystem;
	}

	public void setCmdbBizSystem(CmdbBizSystem cmdbBizSystem) {
		this.cmdbBizSystem = cmdbBizSystem;
	}

	public ApplyTroubleReport getApplyTroubleReport() {
		return applyTroubleReport;
	}

	public void setApplyTroubleReport(ApplyTroubleReport applyTroubleReport) {
		this.applyTroubleReport = applyTroubleReport;
	}

	private String formatStr(String value) {
		// Any value that TextUtil.isNotBlank rejects becomes the "--" placeholder; all other
		// values pass through unchanged.
		if (!TextUtil.isNotBlank(value)) {
			return "--";
		}
		return value;
	}
}
