/*
 * Checked download failure carrying a numeric code in id and the message text.
 */
package com.zendarel.frame.http.download;

/**
 * 描述：下载发生异常
 */
public class DownloadException extends Exception {

    public String msg;
    public int id;

    public DownloadException(int id,String msg) {
        super( msg);
        this.msg=msg;
        this.id=id;
    }



}
