package cn.zendarel.garnet_data.bean.bas;

import cn.zendarel.garnet_data.bean.bas.news.ActiveItemType;

/** One app's active users split by user type, as the active-class table shows them. */
public class ActiveItemValue {
    private String appId;
    private String appName;
    private String companyId;
    private String companyName;
    private ActiveItemType phoneType;
    private ActiveItemType tourist;
    private ActiveItemType nonMobile;
    private ActiveItemType all;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public ActiveItemType getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(ActiveItemType phoneType) {
        this.phoneType = phoneType;
    }

    public ActiveItemType getTourist() {
        return tourist;
    }

    public void setTourist(ActiveItemType tourist) {
        this.tourist = tourist;
    }

    public ActiveItemType getNonMobile() {
        return nonMobile;
    }

    public void setNonMobile(ActiveItemType nonMobile) {
        this.nonMobile = nonMobile;
    }

    public ActiveItemType getAll() {
        return all;
    }

    public void setAll(ActiveItemType all) {
        this.all = all;
    }
}
