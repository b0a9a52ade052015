package com.zendarel.datamarket.bean;

import java.util.List;

public class IncomeBannerBean extends TabMainBannerBean {
    private static final long serialVersionUID = 1L;
    private List<String> xAxis;
    private List<Float> series;
    private List<Float> ratios;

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

    public List<Float> getRatios() {
        return ratios;
    }

    public void setRatios(List<Float> ratios) {
        this.ratios = ratios;
    }
}
