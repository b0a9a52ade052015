/*
 * Holds a user's role in weekly reporting and three boolean flags. getRole returns an empty string
 * instead of null, so callers can compare or display it without a null check.
 */
package cn.zendarel.weekreport.bean;

public class WeeklyRole {
    private String role;
    /**
     * All three flags default to false when unset.
     */
    private boolean auth_submit;
    private boolean auth_holiday;
    private boolean on_holiday;

    public String getRole() {
        return role == null ? "" : role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * 是否有提周报权限
     */
    public boolean isAuth_submit() {
        return auth_submit;
    }

    public void setAuth_submit(boolean auth_submit) {
        this.auth_submit = auth_submit;
    }

    public boolean isAuth_holiday() {
        return auth_holiday;
    }

    public void setAuth_holiday(boolean auth_holiday) {
        this.auth_holiday = auth_holiday;
    }

    public boolean isOn_holiday() {
        return on_holiday;
    }

    public void setOn_holiday(boolean on_holiday) {
        this.on_holiday = on_holiday;
    }
}
