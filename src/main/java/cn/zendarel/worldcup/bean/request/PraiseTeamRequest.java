/*
 * Request body naming an account, a match and the team to praise.
 */
package cn.zendarel.worldcup.bean.request;

public class PraiseTeamRequest {

    public int matchesId;
    public String account;
    public int teamId;

}
