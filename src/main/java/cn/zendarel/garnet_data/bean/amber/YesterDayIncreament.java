/*
 * Holds new-user figures for yesterday, week and month as strings.
 */
package cn.zendarel.garnet_data.bean.amber;

/**
 * 新增用户
 *
 */

public class YesterDayIncreament {
    public String week;
    public String month;
    public String yest;
}
