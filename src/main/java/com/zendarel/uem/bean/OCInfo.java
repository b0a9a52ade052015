package com.zendarel.uem.bean;

/**
 * One app session: open and close time (-1 while open), app identity, network and position.
 */
public class OCInfo {
    private long applicationOpenTime;
    private long applicationCloseTime;
    private String applicationPackageName;
    private String applicationName;
    private String applicationVersionCode;
    private String nt;
    private String lot;
    private String lat;

    public long getApplicationOpenTime() { return applicationOpenTime; }
    public void setApplicationOpenTime(long t) { applicationOpenTime = t; }
    public long getApplicationCloseTime() { return applicationCloseTime; }
    public void setApplicationCloseTime(long t) { applicationCloseTime = t; }
    public void setApplicationPackageName(String s) { applicationPackageName = s; }
    public void setApplicationName(String s) { applicationName = s; }
    public String getApplicationVersionCode() { return applicationVersionCode; }
    public void setApplicationVersionCode(String s) { applicationVersionCode = s; }
    public String getNt() { return nt; }
    public void setNt(String s) { nt = s; }
    public String getLot() { return lot; }
    public void setLot(String s) { lot = s; }
    public String getLat() { return lat; }
    public void setLat(String s) { lat = s; }
}
