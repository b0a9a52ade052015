/*
 * Groups one series of trend entries by week and another by month, as a Serializable pair of
 * lists.
 */
package cn.zendarel.garnet_data.bean.bas.experience_test;

import java.io.Serializable;
import java.util.List;

public class ExperienceThrendDataBean implements Serializable {
    /**
     * Both lists are null until set, and the setters store the caller's list reference.
     */
    private List<ExperienceTestThrendDataBean> byWeek;
    private List<ExperienceTestThrendDataBean> byMonth;

    public List<ExperienceTestThrendDataBean> getByWeek() {
        return byWeek;
    }

    public void setByWeek(List<ExperienceTestThrendDataBean> byWeek) {
        this.byWeek = byWeek;
    }

    public List<ExperienceTestThrendDataBean> getByMonth() {
        return byMonth;
    }

    public void setByMonth(List<ExperienceTestThrendDataBean> byMonth) {
        this.byMonth = byMonth;
    }
}
