package com.zendarel.datamarket.fixtable.fixtablebean;

import java.io.Serializable;
import java.util.List;

public class TableRowGroupBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private List<TableRowBean> dataList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<TableRowBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<TableRowBean> dataList) {
        this.dataList = dataList;
    }
}
