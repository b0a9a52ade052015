/*
 * Pairs the report query date with its list of per-channel target rows.
 */
package cn.zendarel.data_month_port.bean;

import java.io.Serializable;
import java.util.List;

public class ReportTargetBean implements Serializable{
    public String date;//报表查询日期
    public List<ReportTargetAdapterBean> result;
}
