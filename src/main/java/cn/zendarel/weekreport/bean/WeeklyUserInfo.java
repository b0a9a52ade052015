/*
 * One person in the weekly lists: login name, nick name, id, an acknowledgement flag, a focus
 * flag, and two extra fields, isSelected and firstName. Equality and hashing use only the name,
 * nick name and id. Changing the flags or the selection therefore never changes set membership or
 * list lookups.
 */
package cn.zendarel.weekreport.bean;

import java.io.Serializable;

public class WeeklyUserInfo implements Serializable {
    private String user_name;
    //用户中文名称
    private String user_nick_name;
    private String user_id;
    //收件人的确认状态，true是确认，false：未确认
    private boolean ack_flag;
    private boolean focus_flag;

    /**
     * Neither isSelected nor firstName takes part in equals, hashCode or toString.
     */
    private boolean isSelected;
    private String firstName;

    public WeeklyUserInfo() {
    }

    /**
     * Sets only the name, leaving user_id null. That must be set before equals or hashCode is
     * used.
     */
    public WeeklyUserInfo(String userName) {
        this.user_name = userName;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_nick_name() {
        return user_nick_name;
    }

    public void setUser_nick_name(String user_nick_name) {
        this.user_nick_name = user_nick_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public boolean isAck_flag() {
        return ack_flag;
    }

    public void setAck_flag(boolean ack_flag) {
        this.ack_flag = ack_flag;
    }

    public boolean isFocus_flag() {
        return focus_flag;
    }

    public void setFocus_flag(boolean focus_flag) {
        this.focus_flag = focus_flag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // user_name and user_id of this instance are dereferenced directly, while the nick name is
        // compared null-safely. For example, ("a", null, "1") equals ("a", null, "1"), but ("a",
        // "A", "1") does not equal ("a", null, "1").
        WeeklyUserInfo that = (WeeklyUserInfo) o;
        return user_name.equals(that.user_name) &&
                (user_nick_name != null ? user_nick_name.equals(that.user_nick_name) : that.user_nick_name == null) &&
                user_id.equals(that.user_id);
    }

    @Override
    public int hashCode() {
        int result = user_name.hashCode();
        // A null nick name contributes 0, which matches the null-safe comparison in equals.
        result = 31 * result + (user_nick_name != null ? user_nick_name.hashCode() : 0);
        result = 31 * result + user_id.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "WeeklyUserInfo{" +
                "user_name='" + user_name + '\'' +
                ", user_nick_name='" + user_nick_name + '\'' +
                '}';
    }
}
