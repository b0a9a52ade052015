/*
 * Holds an account and a password for a system login.
 */
package cn.zendarel.spms.bean.request;

/**
 * 系统信息
 */
public class OperationSystemLogin {

    public String account;
    public String password;
}
