/*
 * List row for an app or a company, holding average and monthly active users plus a rate.
 * getAppName falls back to companyName, so category subtitle rows can show the company.
 */
package cn.zendarel.garnet_data.bean.bas;

public class ListItemBean {

    private  String appId;

    private String appName;

    private float avgActiveUsers;

    private float activeUsersM;

    private float avgActiveRate;

    private String dataDate;

    private String companyName; //应用分类小标题

    private String appDes;


    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        // Returns companyName when appName is null, and companyName may itself be null.
        return appName == null ? companyName : appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public float getAvgActiveUsers() {
        return avgActiveUsers;
    }

    public void setAvgActiveUsers(float avgActiveUsers) {
        this.avgActiveUsers = avgActiveUsers;
    }

    public float getActiveUsersM() {
        return activeUsersM;
    }

    public void setActiveUsersM(float activeUsersM) {
        this.activeUsersM = activeUsersM;
    }

    public float getAvgActiveRate() {

        // 比率过小（且不为0）时，按月活跃用户数与日均活跃用户数重新计算
        if (avgActiveRate < 0.01f && avgActiveRate != 0) {
            // Example: a rate of 0.004 with activeUsersM 300 and avgActiveUsers 100 gives 3.0.
            // That result is stored back, so later calls return it without recomputing. A negative
            // rate also triggers the recomputation, while a rate of exactly 0 is kept.
            avgActiveRate = activeUsersM / avgActiveUsers;
        }

        return avgActiveRate;
    }

    public void setAvgActiveRate(float avgActiveRate) {
        this.avgActiveRate = avgActiveRate;
    }

    public String getDataDate() {
        return dataDate;
    }

    public void setDataDate(String dataDate) {
        this.dataDate = dataDate;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getAppDes() {
        return appDes;
    }

    public void setAppDes(String appDes) {
        this.appDes = appDes;
    }
}
