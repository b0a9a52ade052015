package com.zendarel.datamarket.bean;

import java.io.Serializable;

public class ClientDataBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private float value;
    private float ratio;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
