package com.zendarel.impression.bean.h5bean;

/** A page's request for the date picker: its id, the date limits ("yyyy-MM-dd") and the mode. */
public class JsCalendarBean {
    public String id;
    public String maxDate;
    public String minDate;
    public String type;
}
