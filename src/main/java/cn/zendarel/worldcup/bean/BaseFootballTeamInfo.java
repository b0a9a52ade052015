/*
 * Base for team rows; type holds one of the three kind constants below.
 */
package cn.zendarel.worldcup.bean;

public class BaseFootballTeamInfo {

    public static final int POSITION_INFO = 1;
    public static final int COACH_INFO = 2;
    public static final int PLAYER_INFO = 3;

    //1.位置信息 2.教练信息 3.球员名单
    public int type;

    //职业
    public String profession;
}
