/*
 * Pairs a report date with its list of per-channel active-increase rows.
 */
package cn.zendarel.data_month_port.bean;

import java.util.List;

public class ReportActiveIncreaseBean {
    public String date;
    public List<ReportActiveIncreaseAdapterBean> result;
}
