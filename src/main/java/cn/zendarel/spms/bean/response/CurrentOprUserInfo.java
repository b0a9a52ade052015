package cn.zendarel.spms.bean.response;

/**
 * The user who handled a step of an order, and when.
 */
public class CurrentOprUserInfo {
    private String userName;
    private String time;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
