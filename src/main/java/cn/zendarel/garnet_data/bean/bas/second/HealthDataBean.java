package cn.zendarel.garnet_data.bean.bas.second;

public class HealthDataBean {
    private String appName;
    private String healthScore;
    private String appId;
    private String date;

    public String getAppName() {
        return appName;
    }

    public String getHealthScore() {
        return healthScore;
    }

    public String getAppId() {
        return appId;
    }

    public String getDate() {
        return date;
    }
}
