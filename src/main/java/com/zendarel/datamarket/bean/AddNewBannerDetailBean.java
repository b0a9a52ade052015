package com.zendarel.datamarket.bean;

import java.io.Serializable;

public class AddNewBannerDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private Float value;
    private float ratio;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Float getValue() {
        return value;
    }

    public void setValue(Float value) {
        this.value = value;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
