package com.zendarel.datamarket.bean;

import java.io.Serializable;

public class TabMainBannerBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String reportName;
    private String date;
    private String desc;

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
