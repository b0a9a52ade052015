package com.easemob.easeui.model;

/** A department of the address book, with its employees where they were read. */
public class CustomContactsDepart implements java.io.Serializable {
    private int id;
    private int parentId;
    private String orgName;
    private String orgCode;
    private int orgType;
    private java.util.ArrayList<CustomContactsUser> userList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public int getOrgType() {
        return orgType;
    }

    public void setOrgType(int orgType) {
        this.orgType = orgType;
    }

    public java.util.ArrayList<CustomContactsUser> getUserList() {
        return userList;
    }

    public void setUserList(java.util.ArrayList<CustomContactsUser> userList) {
        this.userList = userList;
    }

    public boolean hasEmployee() {
        return userList != null && !userList.isEmpty();
    }

    public boolean match(String text) {
        return orgName != null && orgName.toLowerCase().contains(text.toLowerCase());
    }
}
