package com.easemob.easeui.model;

import com.j256.ormlite.field.DatabaseField;

/** A sensitive word, under the id the server gives it (ORMLite table). */
public class SensertiveWord {
    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
