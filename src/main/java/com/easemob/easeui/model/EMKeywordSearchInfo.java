package com.easemob.easeui.model;

/** The hits of a keyword in one conversation: the count, and the message when there is just one. */
public class EMKeywordSearchInfo {
    private String username;
    private com.hyphenate.chat.EMMessage message;
    private int count;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public com.hyphenate.chat.EMMessage getMessage() {
        return message;
    }

    public void setMessage(com.hyphenate.chat.EMMessage message) {
        this.message = message;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
