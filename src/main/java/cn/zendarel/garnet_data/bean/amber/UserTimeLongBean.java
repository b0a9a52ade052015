/*
 * Groups usage-duration items per day, week and month with a time-interval trend.
 */
package cn.zendarel.garnet_data.bean.amber;

public class UserTimeLongBean {

    /**
     * 日
     */
    public UserTimeLongItem day;

    /**
     * 周
     */
    public UserTimeLongItem week;

    /**
     * 月
     */
    public UserTimeLongItem month;

    /**
     * 时间区间
     */
    public LaunchTimeTrend timeinterval;

}
