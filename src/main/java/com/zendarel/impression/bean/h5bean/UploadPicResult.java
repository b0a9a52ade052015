package com.zendarel.impression.bean.h5bean;

/** The server's answer to a picture upload: the link of the stored file. */
public class UploadPicResult {
    public String filelink;
}
