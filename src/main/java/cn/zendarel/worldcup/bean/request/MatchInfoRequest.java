/*
 * Request body asking for one match's details by account and match id.
 */
package cn.zendarel.worldcup.bean.request;

public class MatchInfoRequest {

    public String account;

    public int matchesId;
}
