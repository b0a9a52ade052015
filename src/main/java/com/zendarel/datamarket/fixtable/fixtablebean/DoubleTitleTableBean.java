package com.zendarel.datamarket.fixtable.fixtablebean;

import java.io.Serializable;
import java.util.List;

public class DoubleTitleTableBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String groupOneName;
    private String groupTwoName;
    private String minDate;
    private String maxDate;
    private List<String> horizontalTitle;
    private List<TableRowGroupBean> groupList;

    public String getGroupOneName() {
        return groupOneName;
    }

    public void setGroupOneName(String groupOneName) {
        this.groupOneName = groupOneName;
    }

    public String getGroupTwoName() {
        return groupTwoName;
    }

    public void setGroupTwoName(String groupTwoName) {
        this.groupTwoName = groupTwoName;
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

    public List<TableRowGroupBean> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<TableRowGroupBean> groupList) {
        this.groupList = groupList;
    }
}
