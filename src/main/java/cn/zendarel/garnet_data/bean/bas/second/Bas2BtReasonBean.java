/*
 * Pairs a reason label with a float fee and ratio; yearMonth is not set by the constructor and is
 * assigned afterwards.
 */
package cn.zendarel.garnet_data.bean.bas.second;

public class Bas2BtReasonBean {

    public String reason;
    public float fee;
    public float ratio;
    public String yearMonth;

    public Bas2BtReasonBean(String reason, float fee, float ratio) {
        this.reason = reason;
        this.fee = fee;
        this.ratio = ratio;
    }
}
