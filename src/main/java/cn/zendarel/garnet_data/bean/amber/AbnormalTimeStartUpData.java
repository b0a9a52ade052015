/*
 * Holds three startup figures as strings, with accessors that rename the numbered public fields.
 */
package cn.zendarel.garnet_data.bean.amber;

/**
 * 异常指标 - 时间 数据
 *
 */
public class AbnormalTimeStartUpData {
    /**
     * data1 backs yesterday, data2 last week and data3 avg; writing the field or its accessor
     * changes the same value.
     */
    public String data1;
    public String data2;
    public String data3;

    public String getYesterday() {
        return data1;
    }

    public void setYesterday(String data1) {
        this.data1 = data1;
    }

    public String getLastWeek() {
        return data2;
    }

    public void setLastWeek(String data2) {
        this.data2 = data2;
    }

    public String getAvg() {
        return data3;
    }

    public void setAvg(String data3) {
        this.data3 = data3;
    }
}
