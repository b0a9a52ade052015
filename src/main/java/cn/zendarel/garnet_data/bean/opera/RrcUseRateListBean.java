/*
 * A named, timed usage row carrying maximum, average and busy-average figures for cpu, ram, local,
 * local IOPS and service IP in and out.
 */
package cn.zendarel.garnet_data.bean.opera;

public class RrcUseRateListBean {
    public int serviceipOutMax;
    public int localIopsMax;
    public int serviceipInAvg;
    public int serviceipOutAvg;
    public float ramBusyAvg;
    public float localBusyAvg;
    public int serviceipInBusyAvg;
    public int localIopsBusyAvg;
    public int serviceipInMax;
    public String name;
    public float cpuBusyAvg;
    public String time;
    public float cpuMax;
    public float cpuAvg;
    public float ramMax;
    public int localIopsAvg;
    public int serviceipOutBusyAvg;
    public float ramAvg;
    public float localMax;
    public float localAvg;

    public RrcUseRateListBean() {
    }

    /**
     * Fills only the time and the six cpu, ram and local figures; name, the busy averages and
     * every IOPS and serviceip field stay 0 or null.
     */
    public RrcUseRateListBean(String time, float cpuMax, float cpuAvg, float ramMax, float ramAvg, float localMax, float localAvg) {
        this.time = time;
        this.cpuMax = cpuMax;
        this.cpuAvg = cpuAvg;
        this.ramMax = ramMax;
        this.ramAvg = ramAvg;
        this.localMax = localMax;
        this.localAvg = localAvg;
    }
}
