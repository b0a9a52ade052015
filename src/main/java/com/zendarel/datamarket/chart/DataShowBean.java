package com.zendarel.datamarket.chart;

import java.io.Serializable;

public class DataShowBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String dataKey;
    private String dataValue;
    private int color;

    public String getDataKey() {
        return dataKey;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public String getDataValue() {
        return dataValue;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
