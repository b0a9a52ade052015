/*
 * Serializable bean for one dictionary entry: an id, a dictionary code, a key/value pair and an
 * ordering index, plus audit and extra fields. Each property has a plain getter and setter with no
 * checks. Several fields are typed Object, so whatever a deserializer places there is kept as-is
 * and callers must cast it themselves.
 */
package cn.zendarel.spms.bean.response;

import java.io.Serializable;

public class TroubleReasonDist implements Serializable {
	private int id;
	private String distCode;
	private String key;
	private String value;
	/**
	 * Ordering position of the entry; it reads as 0 when the source omits it.
	 */
	private int indexNum;
	private Object createStaff;
	/**
	 * createTime is a primitive long while updateTime is Object, so a missing creation time reads
	 * as 0 but a missing update time reads as null.
	 */
	private long createTime;
	private Object updateStaff;
	private Object updateTime;
	private Object cron;
	private Object systemlist;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDistCode() {
		return distCode;
	}

	public void setDistCode(String distCode) {
		this.distCode = distCode;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getIndexNum() {
		return indexNum;
	}

	public void setIndexNum(int indexNum) {
		this.indexNum = indexNum;
	}

	public Object getCreateStaff() {
		return createStaff;
	}

	public void setCreateStaff(Object createStaff) {
		this.createStaff = createStaff;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public Object getUpdateStaff() {
		return updateStaff;
	}

	public void setUpdateStaff(Object updateStaff) {
		this.updateStaff = updateStaff;
	}

	public Object getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Object updateTime) {
		this.updateTime = updateTime;
	}

	public Object getCron() {
		return cron;
	}

	public void setCron(Object cron) {
		this.cron = cron;
	}

	public Object getSystemlist() {
		return systemlist;
	}

	public void setSystemlist(Object systemlist) {
		this.systemlist = systemlist;
	}
}
