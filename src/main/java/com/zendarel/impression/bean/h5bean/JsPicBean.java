package com.zendarel.impression.bean.h5bean;

import java.util.List;

/** A page's request to show pictures: their addresses and the one to open first. */
public class JsPicBean {
    public List<String> urls;
    public int index;
}
