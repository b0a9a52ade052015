package cn.zendarel.garnet_data.bean.bas.news;

import java.util.List;

/** Paying users of one app, one entry per pay type (1 on demand, 2 monthly, 3 all). */
public class PayItem {
    private String appId;
    private String appName;
    private String companyId;
    private String companyName;
    private List<PayItemType> payInfoList;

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

    public List<PayItemType> getPayInfoList() {
        return payInfoList;
    }

    /** The entry of the given pay type, or null when the list has none. */
    public PayItemType getItemTypeByType(int payType) {
        if (payInfoList != null) {
            for (PayItemType item : payInfoList) {
                if (item.payType != null && item.payType == payType) {
                    return item;
                }
            }
        }
        return null;
    }
}
