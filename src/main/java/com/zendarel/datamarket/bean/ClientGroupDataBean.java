package com.zendarel.datamarket.bean;

import java.io.Serializable;
import java.util.List;

public class ClientGroupDataBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String date;
    private List<ClientDataBean> data;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<ClientDataBean> getData() {
        return data;
    }

    public void setData(List<ClientDataBean> data) {
        this.data = data;
    }
}
