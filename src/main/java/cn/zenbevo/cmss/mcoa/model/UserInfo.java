package cn.zenbevo.cmss.mcoa.model;

public class UserInfo {

    private String id;
    private String userId;
    private String username;
    private String loginName;
    private String password;
    private String email;
    private String mobile;
    private String userCode;
    private int mainAccountFlag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public int getMainAccountFlag() {
        return mainAccountFlag;
    }

    public void setMainAccountFlag(int mainAccountFlag) {
        this.mainAccountFlag = mainAccountFlag;
    }

}
