package com.zendarel.impression.bean.reqeust;

/** The body of the login call: the account and its encrypted password. */
public class LoginReq {
    public String account;
    public String password;
}
