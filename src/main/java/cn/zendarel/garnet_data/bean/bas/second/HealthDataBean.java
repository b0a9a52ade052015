package cn.zendarel.garnet_data.bean.bas.second;

public class HealthDataBean {
    private String appName;
    private float healthScore;
    private int appId;
    private String date;

    public String getAppName() {
        return appName;
    }

    public float getHealthScore() {
        return healthScore;
    }

    public int getAppId() {
        return appId;
    }

    public String getDate() {
        return date;
    }
}
