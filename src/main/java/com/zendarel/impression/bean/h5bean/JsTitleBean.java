package com.zendarel.impression.bean.h5bean;

/** A page's new title and the page it belongs to. */
public class JsTitleBean {
    public String page;
    public String title;
}
