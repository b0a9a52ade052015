package com.easemob.easeui.api;

/** The envelope of every answer of the chat server: a code ("000000" when it worked), a message and the data. */
public class ResponseBean<T> {
    public static final String SUCCESS = "000000";

    private String rtCode;
    private String rtMessage;
    private T data;

    public boolean isSuccess() {
        return SUCCESS.equals(rtCode);
    }

    public String getRtCode() {
        return rtCode;
    }

    public void setRtCode(String rtCode) {
        this.rtCode = rtCode;
    }

    public String getRtMessage() {
        return rtMessage;
    }

    public void setRtMessage(String rtMessage) {
        this.rtMessage = rtMessage;
    }

    public T getData() {
        return data;
    }
}
