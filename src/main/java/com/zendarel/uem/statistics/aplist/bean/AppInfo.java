package com.zendarel.uem.statistics.aplist.bean;

import org.json.JSONObject;

/**
 * One installed app of the AppInstallList upload.
 */
public class AppInfo {
    public String appName;
    public String appVersionName;
    public int appVersionCode;
    public String appPackage;

    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("AN", appName);
            json.put("AVN", appVersionName);
            json.put("AVC", appVersionCode);
            json.put("AP", appPackage);
            return json.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
