package com.zendarel.impression.bean.h5bean;

/** An address the page wants opened in the browser. */
public class JsBookBrowser {
    public String url;
}
