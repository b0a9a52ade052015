/*
 * Carries a username, a password and a login type code, each private behind a plain getter and
 * setter.
 */
package cn.zendarel.spms.bean.request;

/**
 * spmsLogin:
 */

public class SpmsLoginReq {
    /**
     * valUsername	是	String(32）	账号
     valPassword	是	String(32）	密码
     type	登录登录类型：1-登录，2-审核登录
     */
    private String valUsername;
    private String valPassword;
    /**
     * An int that defaults to 0 until set.
     */
    private int type;

    /**
     * Both credential getters return the stored Strings as they are, or null if never set.
     */
    public String getValUsername() {
        return valUsername;
    }

    public void setValUsername(String valUsername) {
        this.valUsername = valUsername;
    }

    public String getValPassword() {
        return valPassword;
    }

    public void setValPassword(String valPassword) {
        this.valPassword = valPassword;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
