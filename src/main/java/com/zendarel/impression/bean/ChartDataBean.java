/*
 * Pairs a category name with its data, both kept as strings; the empty constructor leaves both
 * null.
 */
package com.zendarel.impression.bean;

public class ChartDataBean {
    public String dataName;//类别名称
    public String data;//类别对应数据

    public ChartDataBean() {
    }

    public ChartDataBean(String dataName, String data) {
        this.dataName = dataName;
        this.data = data;
    }
}
