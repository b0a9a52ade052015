/*
 * Plain holder for the version codes, phone number and app id that UpdateConnector serializes as
 * one request object; every field starts non-null and changes only through its setter.
 */
package com.zendarel.unionsdk.update.request;

/**
 * A field set to null through a setter is left out of the JSON request, because JSONObject.put
 * removes a key whose value is null.
 */
public class RequestInfo {
    /**
     * 当前sdk的版本名称
     */
    private String sdkVersion = "";

    /**
     * 当前sdk的版本号
     */
    private String sdkVersionCode = "";

    /**
     * so的版本号
     */
    private String soVersionCode = "";
    /**
     * sdk中资源的版本号
     */
    private String resVersionCode = "";
    /**
     * 手机号
     */
    private String telNumber = "";
    /**
     * 应用id
     */
    private String appId="";

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getSdkVersionCode() {
        return sdkVersionCode;
    }

    public void setSdkVersionCode(String sdkVersionCode) {
        this.sdkVersionCode = sdkVersionCode;
    }

    public String getSoVersionCode() {
        return soVersionCode;
    }

    public void setSoVersionCode(String soVersionCode) {
        this.soVersionCode = soVersionCode;
    }

    public String getResVersionCode() {
        return resVersionCode;
    }

    public void setResVersionCode(String resVersionCode) {
        this.resVersionCode = resVersionCode;
    }

    public String getTelNumber() {
        return telNumber;
    }

    public void setTelNumber(String telNumber) {
        this.telNumber = telNumber;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
    @Override
    public String toString() {
        // Labels and values are concatenated with no separators, so sdkVersion "1.0" and
        // sdkVersionCode "5" print as "sdkVersion:1.0sdkVersionCode:5", followed by the remaining
        // fields.
        return "sdkVersion:"+sdkVersion+
                "sdkVersionCode:"+sdkVersionCode+
                "soVersionCode:"+soVersionCode+
                "resVersionCode:"+resVersionCode+
                "telNumber:"+telNumber+
                "appId:"+appId;
    }
}
