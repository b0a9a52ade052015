package com.easemob.easeui.domain;

import com.easemob.easeui.model.CustomContactsUser;

/** A chat user: an address-book employee under the chat user name (the login name), with the letter it is listed under. */
public class EaseUser extends CustomContactsUser {
    private String initialLetter;

    public EaseUser(String username) {
        setLoginName(username);
    }

    public String getUsername() {
        return getLoginName();
    }

    public void setNick(String nick) {
        setName(nick);
    }

    /** The short nick where sNick is true, else the name to show. */
    public String getNick(boolean sNick) {
        return sNick ? getNickName() : getNick();
    }

    public String getsNickName() {
        return getNickName();
    }

    public String getAvatar() {
        return getAvatarUrl();
    }

    public void setAvatar(String avatar) {
        setAvatarUrl(avatar);
    }

    public int getSex() {
        return getUserSex();
    }

    public String getInitialLetter() {
        return initialLetter;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }

    /** One chat user is one user name (SearchByMemberActivity keeps the found who are members by retainAll). */
    @Override
    public boolean equals(Object o) {
        return o instanceof EaseUser && java.util.Objects.equals(getUsername(), ((EaseUser) o).getUsername());
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(getUsername());
    }

    /** The name to show, as read-aloud messages say who wrote. */
    @Override
    public String toString() {
        return getNick();
    }
}
