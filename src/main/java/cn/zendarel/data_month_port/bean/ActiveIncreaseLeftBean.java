/*
 * Groups a first-level type label with its list of second-level report rows.
 */
package cn.zendarel.data_month_port.bean;

import java.io.Serializable;
import java.util.List;

public class ActiveIncreaseLeftBean implements Serializable{
    public String  firstType;
    public List<ReportActiveIncreaseAdapterBean> secondTypeList;
}
