package com.zendarel.datamarket.fixtable.fixtablebean;

import java.io.Serializable;
import java.util.List;

public class SingleTitleTableBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String groupOneName;
    private String minDate;
    private String maxDate;
    private List<String> horizontalTitle;
    private List<TableRowBean> dataList;

    public String getGroupOneName() {
        return groupOneName;
    }

    public void setGroupOneName(String groupOneName) {
        this.groupOneName = groupOneName;
    }

    public String getMinDate() {
        return minDate;
    }

    public void setMinDate(String minDate) {
        this.minDate = minDate;
    }

    public String getMaxDate() {
        return maxDate;
    }

    public void setMaxDate(String maxDate) {
        this.maxDate = maxDate;
    }

    public List<String> getHorizontalTitle() {
        return horizontalTitle;
    }

    public void setHorizontalTitle(List<String> horizontalTitle) {
        this.horizontalTitle = horizontalTitle;
    }

    public List<TableRowBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<TableRowBean> dataList) {
        this.dataList = dataList;
    }
}
