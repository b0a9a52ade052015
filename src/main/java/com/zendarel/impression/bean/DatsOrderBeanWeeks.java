/*
 * Holds one week entry of an order: its name, week label and time range.
 */
package com.zendarel.impression.bean;

public class DatsOrderBeanWeeks {

    public String orderName;

    public String startTime;
    public String endTime;
    public String week;
}
