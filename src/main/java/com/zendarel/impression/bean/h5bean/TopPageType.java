package com.zendarel.impression.bean.h5bean;

/** Whether the page shown is the web app's top page. */
public class TopPageType {
    public int type;
}
