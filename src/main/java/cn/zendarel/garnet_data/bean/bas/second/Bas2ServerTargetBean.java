/*
 * Holds complaint figures for one named entry; the constructor sets the complaint value, its
 * ratios and the sum for the input year-month, while companyId, yearMonth and the prior-period
 * figures stay null or 0 until assigned.
 */
package cn.zendarel.garnet_data.bean.bas.second;

public class Bas2ServerTargetBean {

    public String name;
    public float complain;
    public float sameRatio;
    public float sumComplainForInputYM;
    public float aggSameRatio;
    public String companyId;
    public String yearMonth;
    public float lastYearMonthComplain;
    public float sumComplainForPreviousYM;

    public Bas2ServerTargetBean(String name, float complain, float sameRatio, float sumComplainForInputYM, float aggSameRatio) {
        this.name = name;
        this.complain = complain;
        this.sameRatio = sameRatio;
        this.sumComplainForInputYM = sumComplainForInputYM;
        this.aggSameRatio = aggSameRatio;
    }
}
