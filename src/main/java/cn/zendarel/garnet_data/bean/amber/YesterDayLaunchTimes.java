/*
 * Holds startup counts for yesterday, week and month as strings.
 */
package cn.zendarel.garnet_data.bean.amber;

/**
 * 启动次数
 *
 */

public class YesterDayLaunchTimes {
    public String yest;
    public String week;
    public String month;
}
