/*
 * Carries the name, alias and timestamps of one page view and turns them into a JSON string with
 * short keys; values go in through the setters and come out through the getters, toString and
 * toJson.
 */
package com.zendarel.uem.statistics.page.bean;

import org.json.JSONObject;

/**
 * 功能描述：页面实体类    
 *
 */
public class Page {
	/**
	 * 开始时间
	 */
	private long startTime;
	/**
	 * 结束时间
	 */
	private long endTime;
	/**
	 * 下个页面的进入时间
	 */
	private long nextPageEnterTime;
	/**
	 * 页面名称
	 */
	private String name;
	
	/**
	 * 页面别名
	 */
	private String aliasName;
	
	public String getAliasName() {
		return aliasName;
	}

	public long getEndTime() {
		return endTime;
	}

	public String getName() {
		return name;
	}

	public long getNextPageEnterTime() {
		return nextPageEnterTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNextPageEnterTime(long nextPageEnterTime) {
		this.nextPageEnterTime = nextPageEnterTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	@Override
	public String toString() {
		return "NpsPage{" +
				"name='" + name + '\'' +
				", aliasName='" + aliasName + '\'' +
				", startTime=" + startTime +
				", endTime=" + endTime +
				", nextPageEnterTime=" + nextPageEnterTime +
				'}';
	}

	/**
	 * Each getter's value goes under its own short key. A null name or alias leaves that key out,
	 * because JSONObject.put removes a key given null. If building throws, the empty catch leaves
	 * json null, so callers get null instead of an exception.
	 */
	public String toJson(){
		String json = null;
		try {
			final JSONObject jsonObject = new JSONObject();
			jsonObject.put("PIT", getStartTime());
			jsonObject.put("POT", getEndTime());
			jsonObject.put("PN", getName());
			jsonObject.put("PAN", getAliasName());
			jsonObject.put("VPOT", getNextPageEnterTime());
			json = jsonObject.toString();
		} catch (final Exception e) {

		}
		return json;
	}

}
