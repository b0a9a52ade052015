/*
 * Holds the data for one page visit: start, end and next-page-enter times in milliseconds, the
 * display name, the full class name, the ocinfo id, the page id, and the previous page's id.
 * PageTracker fills it through the setters and reads the start and end times to decide whether the
 * visit is saved. toJson maps the fields to short keys for storage and upload. toString gives a
 * readable debug form.
 */
package com.zendarel.uem.amberio.nps.npspage.bean;

import org.json.JSONObject;

public class NpsPage {
    private long startTime;
    /**
     * Stays 0 until the page is ended. PageTracker treats 0 as unfinished and skips saving the
     * page.
     */
    private long endTime;
    /**
     * Remains 0 when no later page or page start occurred before the page was saved.
     */
    private long nextPageEnterTime;
    private String name;
    private String fullClassName;
    private String ocinfoId;
    private String pageId;
    private String lastPageId;//上个页面

    public long getEndTime() {
        return endTime;
    }

    public String getFullClassName() {
        return fullClassName;
    }

    public String getLastPageId() {
        return lastPageId;
    }

    public String getName() {
        return name;
    }

    public long getNextPageEnterTime() {
        return nextPageEnterTime;
    }

    public String getOcinfoId() {
        return ocinfoId;
    }

    public String getPageId() {
        return pageId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }


    public void setFullClassName(String fullClassName) {
        this.fullClassName = fullClassName;
    }

    public void setLastPageId(String lastPageId) {
        this.lastPageId = lastPageId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNextPageEnterTime(long nextPageEnterTime) {
        this.nextPageEnterTime = nextPageEnterTime;
    }

    public void setOcinfoId(String ocinfoId) {
        this.ocinfoId = ocinfoId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Returns null, not an empty string, if building the JSON throws. PageTracker checks the
     * result with TextUtils.isEmpty before saving. A null string field makes org.json drop that
     * key, so a page without a page id has no "PID" entry.
     */
    public String toJson() {
        String result = null;
        try {
            JSONObject json = new JSONObject();
            json.put("PIT", getStartTime());
            json.put("POT", getEndTime());
            json.put("PN", getName());
            json.put("PCN", getFullClassName());
            json.put("VPOT", getNextPageEnterTime());
            json.put("OCID", getOcinfoId());
            json.put("PID", getPageId());
            json.put("PPID", getLastPageId());
            result = json.toString();
        } catch (Exception e) {

        }
        return result;
    }

    @Override
    public String toString() {
        // Omits lastPageId, so the debug form does not show the previous page.
        return "NpsPage{" +
                "name='" + name + '\'' +
                ", fullClassName='" + fullClassName + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", nextPageEnterTime=" + nextPageEnterTime +
                ", ocinfoId=" + ocinfoId+
                ", pid="+pageId+
                '}';
    }
}
