package cn.zendarel.garnet_data.bean.bas.request;

public class DayTypeRequest {
    private String startTime;
    private String endTime;
    private String companyId;
    private String appId;
    private String type;

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
