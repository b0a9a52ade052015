/*
 * One time point of resource usage, holding maximum and average values for cpu, ram and local
 * beside a time string.
 */
package cn.zendarel.garnet_data.bean.opera;

public class RrcUseRateBean {
    public String time;
    public float cpuMax;
    public float cpuAvg;
    public float ramMax;
    public float ramAvg;
    public float localMax;
    public float localAvg;

    /**
     * The empty form leaves time null and every figure at 0.
     */
    public RrcUseRateBean() {
    }

    public RrcUseRateBean(String time, float cpuMax, float cpuAvg, float ramMax, float ramAvg, float localMax, float localAvg) {
        this.time = time;
        this.cpuMax = cpuMax;
        this.cpuAvg = cpuAvg;
        this.ramMax = ramMax;
        this.ramAvg = ramAvg;
        this.localMax = localMax;
        this.localAvg = localAvg;
    }
}
