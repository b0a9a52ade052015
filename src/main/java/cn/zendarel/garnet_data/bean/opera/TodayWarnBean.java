package cn.zendarel.garnet_data.bean.opera;

public class TodayWarnBean {
    private String dataName;
    private String delete;
    private String alive;

    public String getDataName() {
        return dataName;
    }

    public String getDelete() {
        return delete;
    }

    public String getAlive() {
        return alive;
    }
}
