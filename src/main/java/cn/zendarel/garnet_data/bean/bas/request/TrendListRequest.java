package cn.zendarel.garnet_data.bean.bas.request;

public class TrendListRequest {
    private String startTime;
    private String endTime;
    private String appName;
    private String appId;
    private String dtype;

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDtype(String dtype) {
        this.dtype = dtype;
    }
}
