/*
 * Extends BizSystemBean, built from its id and name, with a previous-week ratio, a current-week
 * ratio and a trend code. The accessors use other names than the fields: lastWeek maps to
 * preWeekRatio, thisWeek to curWeekRatio, and change to trendType.
 */
package cn.zendarel.garnet_data.bean.opera;

public class WeekReportBean extends BizSystemBean {

    private float preWeekRatio;// 上周指标
    private float curWeekRatio;// 这周指标
    private int trendType;//变化状态

    public WeekReportBean(String id, String name, float preWeekRatio, float curWeekRatio, int trendType) {
        super(id, name);
        this.preWeekRatio = preWeekRatio;
        this.curWeekRatio = curWeekRatio;
        this.trendType = trendType;
    }

    public float getLastWeek() {
        return preWeekRatio;
    }

    public void setLastWeek(float lastWeek) {
        this.preWeekRatio = lastWeek;
    }

    public float getThisWeek() {
        return curWeekRatio;
    }

    public void setThisWeek(float thisWeek) {
        this.curWeekRatio = thisWeek;
    }

    public int getChange() {
        return trendType;
    }

    public void setChange(int change) {
        this.trendType = change;
    }
}
