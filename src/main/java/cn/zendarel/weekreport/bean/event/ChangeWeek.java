/*
 * Holds one week flag string; getWeekFlag turns a null flag into an empty string, so readers never
 * receive null, while toString prints the raw field.
 */
package cn.zendarel.weekreport.bean.event;

/**
 * 更改周次
 */
public class ChangeWeek {
    String weekFlag;

    public ChangeWeek(String weekFlag) {
        this.weekFlag = weekFlag;
    }

    @Override
    public String toString() {
        return "ChangeWeek{" +
                "weekFlag='" + weekFlag + '\'' +
                '}';
    }

    public String getWeekFlag() {
        return weekFlag == null ? "" : weekFlag;
    }

    public void setWeekFlag(String weekFlag) {
        this.weekFlag = weekFlag;
    }
}
