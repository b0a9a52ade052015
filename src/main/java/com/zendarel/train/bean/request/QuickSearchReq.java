/*
 * Holds an account and a query string as public fields, copied from the constructor's two
 * arguments.
 */
package com.zendarel.train.bean.request;

public class QuickSearchReq {
    public String userAccount;
    public String queryString;

    public QuickSearchReq(String account,String keyWord) {
        this.userAccount = account;
        this.queryString = keyWord;
    }
}
