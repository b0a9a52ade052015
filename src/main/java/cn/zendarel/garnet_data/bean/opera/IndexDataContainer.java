/*
 * Bundles the alert, category and work counters; each stays null until assigned.
 */
package cn.zendarel.garnet_data.bean.opera;

public class IndexDataContainer {
    public AlertsCountMap alertsCountMap;
    public CategoryCountMap categoryCountMap;
    public WorkCountMap workCountMap;
}
