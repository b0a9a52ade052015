package com.zendarel.datamarket.chart.chartbean;

import java.io.Serializable;

public class PieChartBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String label;
    private float value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
