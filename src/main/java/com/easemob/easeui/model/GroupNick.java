package com.easemob.easeui.model;

import com.j256.ormlite.field.DatabaseField;

/** The nick a member uses in a group, kept per login name (ORMLite table). */
public class GroupNick {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String groupid;
    @DatabaseField
    private String loginName;
    @DatabaseField
    private String userName;
    @DatabaseField
    private String nickName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
