/*
 * Pairs a report date with its list of member-report rows, and is Serializable.
 */
package cn.zendarel.data_month_port.bean;

import java.io.Serializable;
import java.util.List;

public class ReportMemberBean implements Serializable {
    public String date;
    public List<ReportMemberAdapterBean> result;
}
