package com.zendarel.datamarket.chart.chartbean;

import java.io.Serializable;
import java.util.List;

public class ChartBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String reportName;
    private String desc;
    private String minDate;
    private String maxDate;
    private List<String> xAxis;
    private List<ChartDetailBean> series;

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getMinDate() {
        return minDate;
    }

    public void setMinDate(String minDate) {
        this.minDate = minDate;
    }

    public String getMaxDate() {
        return maxDate;
    }

    public void setMaxDate(String maxDate) {
        this.maxDate = maxDate;
    }

    public List<String> getxAxis() {
        return xAxis;
    }

    public void setxAxis(List<String> xAxis) {
        this.xAxis = xAxis;
    }

    public List<ChartDetailBean> getSeries() {
        return series;
    }

    public void setSeries(List<ChartDetailBean> series) {
        this.series = series;
    }
}
