/*
 * Holds an account, a query string and a page number and page size as public fields. The page
 * values are boxed Integers, so either one may be null.
 */
package com.zendarel.train.bean.request;

public class SearchReq {
    public String userAccount;
    public String queryString;
    public Integer pageNum;
    public Integer pageSize;
    public SearchReq(String account, String queryString, Integer pageNum, Integer pageSize) {
        this.userAccount = account;
        this.queryString = queryString;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
