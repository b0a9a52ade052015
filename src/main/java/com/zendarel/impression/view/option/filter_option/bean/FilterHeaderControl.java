package com.zendarel.impression.view.option.filter_option.bean;

/** What a filter header tab shows: its name, whether it is open and whether it is disabled. */
public class FilterHeaderControl {
    private String name;
    public boolean expendExpend;
    private boolean unEnable;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExpendExpend(boolean expendExpend) {
        this.expendExpend = expendExpend;
    }

    public boolean isUnEnable() {
        return unEnable;
    }

    public void setUnEnable(boolean unEnable) {
        this.unEnable = unEnable;
    }
}
