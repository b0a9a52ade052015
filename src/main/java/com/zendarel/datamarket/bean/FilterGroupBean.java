package com.zendarel.datamarket.bean;

import java.io.Serializable;
import java.util.List;

public class FilterGroupBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String code;
    private String label;
    private List<FilterBean> values;
    private boolean hasSelected;
    private boolean mulitSelected;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<FilterBean> getValues() {
        return values;
    }

    public void setValues(List<FilterBean> values) {
        this.values = values;
    }

    public boolean isHasSelected() {
        return hasSelected;
    }

    public void setHasSelected(boolean hasSelected) {
        this.hasSelected = hasSelected;
    }

    public boolean isMulitSelected() {
        return mulitSelected;
    }

    public void setMulitSelected(boolean mulitSelected) {
        this.mulitSelected = mulitSelected;
    }
}
