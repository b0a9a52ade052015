/*
 * Holds one business row of fee figures and their ratios; the constructor fills the named fees and
 * ratios, while yearMonth and the four prior-period fees stay null until a caller assigns these
 * public fields directly.
 */
package cn.zendarel.garnet_data.bean.bas.second;

public class Bas2BtBusinessBean {

    public String name;
    public String yearMonth;
    public Double ysFee, ssFee, ssRatio, hjFee, circleRatio, sameRatio;
    public Double lastYearMonthSsFee;
    public Double lastYearMonthHjFee;
    public Double preMonthHjFee;
    public Double lastYearMonthYsFee;

    public Bas2BtBusinessBean(String name, Double ysFee, Double ssFee, Double ssRatio, Double hjFee, Double circleRatio, Double sameRatio) {
        this.name = name;
        this.ysFee = ysFee;
        this.ssFee = ssFee;
        this.ssRatio = ssRatio;
        this.hjFee = hjFee;
        this.circleRatio = circleRatio;
        this.sameRatio = sameRatio;
    }
}
