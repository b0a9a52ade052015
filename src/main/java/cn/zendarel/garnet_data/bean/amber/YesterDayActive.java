package cn.zendarel.garnet_data.bean.amber;

public class YesterDayActive {
    private String yest;
    private String week;
    private String month;

    public String getYest() {
        return yest;
    }

    public String getWeek() {
        return week;
    }

    public String getMonth() {
        return month;
    }
}
