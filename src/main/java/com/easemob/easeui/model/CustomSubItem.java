/*
 * List entry that holds either a department or a user. isDepart tells the reader which getter to
 * use.
 */
package com.easemob.easeui.model;

public class CustomSubItem {
    boolean isDepart;

    private CustomContactsDepart depart;
    private CustomContactsUser user;

    public CustomContactsDepart getDepart() {
        return depart;
    }

    public void setDepart(CustomContactsDepart depart) {
        this.depart = depart;
    }

    public boolean isDepart() {
        return isDepart;
    }

    /**
     * This overloads setDepart by parameter type: the boolean sets the flag, and the department
     * object sets the payload. Setting one does not change the other, so a caller sets both.
     */
    public void setDepart(boolean depart) {
        isDepart = depart;
    }

    public CustomContactsUser getUser() {
        return user;
    }

    public void setUser(CustomContactsUser user) {
        this.user = user;
    }
}
