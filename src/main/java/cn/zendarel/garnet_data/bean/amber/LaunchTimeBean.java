/*
 * Groups launch-time trend data per day, week, month and launch time.
 */
package cn.zendarel.garnet_data.bean.amber;

public class LaunchTimeBean {

    /**
     * 日
     */
    public LaunchTimeTrend day;

    /**
     * 周
     */
    public LaunchTimeTrend week;

    /**
     * 月
     */
    public LaunchTimeTrend month;

    /**
     * 启动时间
     */
    public LaunchTimeTrend launchtime;

}
