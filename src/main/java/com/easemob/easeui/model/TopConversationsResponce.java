package com.easemob.easeui.model;

/** The pinned conversations of the user. */
public class TopConversationsResponce {
    private java.util.ArrayList<TopConversationBean> list;

    public java.util.ArrayList<TopConversationBean> getList() {
        return list;
    }

    public void setList(java.util.ArrayList<TopConversationBean> list) {
        this.list = list;
    }
}
