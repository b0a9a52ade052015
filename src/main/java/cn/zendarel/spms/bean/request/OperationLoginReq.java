/*
 * Holds an account and a password for an operation login.
 */
package cn.zendarel.spms.bean.request;

public class OperationLoginReq {
    /**
     [{"account":"<account>","password":"<password>"}]
     */

    public String account;
    public String password;
}
