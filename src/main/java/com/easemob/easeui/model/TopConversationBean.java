package com.easemob.easeui.model;

/** A conversation the user pinned to the top. */
public class TopConversationBean {
    private String dialog_id;

    public String getDialog_id() {
        return dialog_id;
    }

    public void setDialog_id(String dialog_id) {
        this.dialog_id = dialog_id;
    }
}
