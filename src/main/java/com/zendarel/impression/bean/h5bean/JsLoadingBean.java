package com.zendarel.impression.bean.h5bean;

/** The text of the loading dialog a page asks for. */
public class JsLoadingBean {
    public String text;
}
