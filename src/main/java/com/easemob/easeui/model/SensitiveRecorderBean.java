package com.easemob.easeui.model;

/** A sent message that held sensitive words: who, the text as typed, the ids of the words and when; uploaded to the server in batches. */
public class SensitiveRecorderBean {
    private String loginName;
    private String content;
    private java.util.ArrayList<Integer> wordIds;
    private long time;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public java.util.ArrayList<Integer> getWordIds() {
        return wordIds;
    }

    public void setWordIds(java.util.ArrayList<Integer> wordIds) {
        this.wordIds = wordIds;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
