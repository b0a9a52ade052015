/*
 * Holds one province row of fee figures; the constructor sets the fees and ratios, while yearMonth
 * stays null until a caller assigns the public field.
 */
package cn.zendarel.garnet_data.bean.bas.second;

public class Bas2BtProvinceBean {

    public String name;
    public String yearMonth;
    public Double ysFee, ssFee, hjFee, circleRatio, sameRatio;

    public Bas2BtProvinceBean(String name, Double ysFee, Double ssFee, Double hjFee, Double circleRatio, Double sameRatio) {
        this.name = name;
        this.ysFee = ysFee;
        this.ssFee = ssFee;
        this.hjFee = hjFee;
        this.circleRatio = circleRatio;
        this.sameRatio = sameRatio;
    }
}
