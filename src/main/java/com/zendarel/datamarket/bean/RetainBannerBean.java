package com.zendarel.datamarket.bean;

import java.util.List;

public class RetainBannerBean extends TabMainBannerBean {
    private static final long serialVersionUID = 1L;
    private List<String> xAxis;
    private List<Float> series;

    public List<String> getxAxis() {
        return xAxis;
    }

    public void setxAxis(List<String> xAxis) {
        this.xAxis = xAxis;
    }

    public List<Float> getSeries() {
        return series;
    }

    public void setSeries(List<Float> series) {
        this.series = series;
    }
}
