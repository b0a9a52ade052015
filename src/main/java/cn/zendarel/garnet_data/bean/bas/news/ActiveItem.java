package cn.zendarel.garnet_data.bean.bas.news;

import java.util.List;

/** Active users of one app, one entry per user type (1 phone, 2 tourist, 3 all, 4 non-mobile). */
public class ActiveItem {
    private String appId;
    private String appName;
    private String companyId;
    private String companyName;
    private List<ActiveItemType> typeInfoList;

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public List<ActiveItemType> getTypeInfoList() {
        return typeInfoList;
    }

    /** The entry of the given user type, or null when the list has none. */
    public ActiveItemType getItemType(int userType) {
        if (typeInfoList != null) {
            for (ActiveItemType item : typeInfoList) {
                if (item.getUserType() != null && item.getUserType() == userType) {
                    return item;
                }
            }
        }
        return null;
    }
}
