/*
 * One member-report row: a target name, daily and monthly figures, per-level member counts and two
 * growth ratios, all strings except the int valueOrder.
 */
package cn.zendarel.data_month_port.bean;

import java.io.Serializable;

public class ReportMemberAdapterBean implements Serializable{
    public int valueOrder;
    public String target;//指标名称
    public String newIncreasedCurrentDay;//当日新增
    public String totalCurrentMonth;//当月累计
    public String memberV1Amount;//会员V1数量
    public String memberV2Amount;//会员V2数量
    public String memberV3Amount;//会员V3数量
    public String relativeRatioYesterday;//较昨日增长
    public String basisRadioLastMonth;//环比上月

}
