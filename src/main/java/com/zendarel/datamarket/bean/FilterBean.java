package com.zendarel.datamarket.bean;

import java.io.Serializable;

public class FilterBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String label;
    private String value;
    private boolean selected;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
