package com.easemob.easeui.model;

/** Payload of the command that tells members a group description changed. */
public class CmdUpdateDescriptionContent extends CmdMessageBaseContent {
    private String groupId;
    private String loginName;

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
}
