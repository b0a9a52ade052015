package cn.zendarel.data_month_port.bean;

import java.io.Serializable;

/**
 * One channel row of the active-increase report. Every value, including rates and progress, is
 * kept as a string.
 */
public class ReportActiveIncreaseAdapterBean implements Serializable{
    public String channellevel1;
    public String channellevel2;//二级渠道
    public String yesterdayNewAmount;//昨日
    public String todayNewAmount;//今日
    public String thisMAllNewAmount;//当月累计
    public String ringRate;//环比
    public String preMAllNewAmount;//上月累计
    public String sameRate;//同比
    public String aimValue;//目标值
    public String aimProgress;//目标进度
    public String nowProgress;//当前进度
    public String gapOfProgress;//较差值
}
