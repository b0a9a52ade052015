/*
 * Holds the startup and total-user time comparisons as one object.
 */
package cn.zendarel.garnet_data.bean.amber;

/**
 * 异常指标 - 时间 数据
 *
 */
public class AbnormalTimeData {
    public AbnormalTimeStartUpData startups;
    public AbnormalTimeTotalusersData totalusers;
}
