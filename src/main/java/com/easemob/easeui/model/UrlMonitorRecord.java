package com.easemob.easeui.model;

/** A message whose link the server flagged. */
public class UrlMonitorRecord {
    private String messageId;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
