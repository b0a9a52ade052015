package com.zendarel.datamarket.bean;

import com.zendarel.datamarket.chart.chartbean.ChartDetailBean;

import java.util.List;

public class ActiveBannerBean extends TabMainBannerBean {
    private static final long serialVersionUID = 1L;
    private List<String> xAxis;
    private List<ChartDetailBean> series;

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
