package com.easemob.easeui.model;

import com.j256.ormlite.field.DatabaseField;

public class CustomGroup {
    /**
     * generatedId lets ORMLite assign this key on insert, so a new row's id is overwritten by the
     * database.
     */
    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField
    String groupid;
    @DatabaseField
    String loginName;
    @DatabaseField
    boolean allowNotify;
    @DatabaseField
    boolean allowViberat;
    @DatabaseField
    boolean allowSound;
    /**
     * Defaults to false, like the other flags, until set.
     */
    @DatabaseField
    boolean inTop;

    public boolean isInTop() {
        return inTop;
    }

    public void setInTop(boolean inTop) {
        this.inTop = inTop;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isAllowNotify() {
        return allowNotify;
    }

    public void setAllowNotify(boolean allowNotify) {
        this.allowNotify = allowNotify;
    }

    public boolean isAllowSound() {
        return allowSound;
    }

    public void setAllowSound(boolean allowSound) {
        this.allowSound = allowSound;
    }

    public boolean isAllowViberat() {
        return allowViberat;
    }

    public void setAllowViberat(boolean allowViberat) {
        this.allowViberat = allowViberat;
    }
}
