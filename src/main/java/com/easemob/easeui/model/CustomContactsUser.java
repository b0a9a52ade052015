package com.easemob.easeui.model;

/** An employee of the address book, as the app's contact store gives it to the chat. */
public class CustomContactsUser implements java.io.Serializable {
    private int id;
    private String loginName;
    private String name;
    private String nickName;
    private String email;
    private String mobile;
    private String position;
    private String avatarUrl;
    private String nameFirstLetter;
    private String shortNum;
    private String orgName;
    private int userLevel;
    private int userSex;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNameFirstLetter() {
        return nameFirstLetter;
    }

    public void setNameFirstLetter(String nameFirstLetter) {
        this.nameFirstLetter = nameFirstLetter;
    }

    public String getShortNum() {
        return shortNum;
    }

    public void setShortNum(String shortNum) {
        this.shortNum = shortNum;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    /** The name to show: the real name, else the login name. */
    public String getNick() {
        return name == null || name.isEmpty() ? loginName : name;
    }

    /** The nickname with the name, as the address book shows them ("nick(name)"); the name alone where there is no nickname. */
    public String getSNickName() {
        return nickName == null || nickName.isEmpty() ? name : nickName + "(" + name + ")";
    }

    /** True where the name, login name, initials, mobile or short number holds the text (letters in any case). */
    public boolean match(String text) {
        String key = text.toLowerCase();
        for (String field : new String[]{name, loginName, nameFirstLetter, mobile, shortNum}) {
            if (field != null && field.toLowerCase().contains(key)) {
                return true;
            }
        }
        return false;
    }
}
