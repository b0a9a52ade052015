package com.zendarel.datamarket.bean;

import java.io.Serializable;

public class HttpJsonBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int rspcode;
    private String rspdesc;
    private String data;

    public int getRspcode() {
        return rspcode;
    }

    public void setRspcode(int rspcode) {
        this.rspcode = rspcode;
    }

    public String getRspdesc() {
        return rspdesc;
    }

    public void setRspdesc(String rspdesc) {
        this.rspdesc = rspdesc;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
