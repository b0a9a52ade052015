package com.easemob.easeui.model;

/** Payload of the command that tells members the group notice changed. */
public class CmdUpdateNoticeContent extends CmdMessageBaseContent {
    private String groupId;
    private String loginName;
    private String title;
    private String description;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
