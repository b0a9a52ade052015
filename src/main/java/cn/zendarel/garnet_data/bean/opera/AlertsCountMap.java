/*
 * Plain holder of five alert counters, each 0 until assigned.
 */
package cn.zendarel.garnet_data.bean.opera;

public class AlertsCountMap {
    public int todayCount;
    public int todayRevokedCount;
    public int currActiveTotal;
    public int unHandledCount;
    public int bpmProcessCount;

}
