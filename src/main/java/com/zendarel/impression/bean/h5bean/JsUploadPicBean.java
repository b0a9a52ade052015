package com.zendarel.impression.bean.h5bean;

/** A page's request to upload a picture: the picture's id on the page and the upload type. */
public class JsUploadPicBean {
    public String id;
    public int type;
}
