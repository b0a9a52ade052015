package com.easemob.easeui.model;

import com.j256.ormlite.field.DatabaseField;

/** The latest notice of a group, kept on the device (ORMLite table). */
public class GroupAnnounce {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String groupid;
    @DatabaseField
    private String title;
    @DatabaseField
    private String content;
    @DatabaseField
    private long version;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupid;
    }

    public void setGroupId(String groupid) {
        this.groupid = groupid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
