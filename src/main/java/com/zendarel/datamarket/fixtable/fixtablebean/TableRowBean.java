package com.zendarel.datamarket.fixtable.fixtablebean;

import java.io.Serializable;
import java.util.List;

public class TableRowBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private List<String> dataContent;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getDataContent() {
        return dataContent;
    }

    public void setDataContent(List<String> dataContent) {
        this.dataContent = dataContent;
    }
}
