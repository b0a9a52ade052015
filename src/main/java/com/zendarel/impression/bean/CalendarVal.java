/*
 * Holds a data period type and start and end date parts, where -1 marks a part not set.
 */
package com.zendarel.impression.bean;

public class CalendarVal {
    
    public int type = 101;//数据周期
    public int startYear = -1;
    public int startMonth = -1;
    public int startDay = -1;
    public int endYear = -1;
    public int endMonth = -1;
    public int endDay = -1;
}
