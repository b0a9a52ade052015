package com.easemob.easeui.model;

/** Payload of the command that tells members one of them changed the nick in a group. */
public class CmdUpdateNickContent extends CmdMessageBaseContent {
    private String groupId;
    private String loginName;
    private String nickName;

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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
