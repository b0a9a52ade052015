/*
 * One per-client-channel row, with registration and active-user counts as ints and the
 * period-over-period ratios as strings.
 */
package cn.zendarel.data_month_port.bean;

import java.io.Serializable;

public class ReportTargetAdapterBean implements Serializable{
    public String clientType;// 客户渠道：APP等渠道
    public int dayNewCount;//当日新增注册账号数
    public int monthNewCount;//当月新增注册账号数
    public String mtmNew;//月环比(新增注册)
    public int monthActiveCount;//当月活跃用户总数
    public String mtmActive;//月环比(活跃用户)
    public String dtd;//日环比
}
