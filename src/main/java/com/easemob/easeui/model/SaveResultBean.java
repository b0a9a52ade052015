package com.easemob.easeui.model;

/** What the server answers to a collection save, cancel or relabel. */
public class SaveResultBean {
    private String messageId;
    private String result;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
