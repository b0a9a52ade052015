/*
 * Player row with icon, position, name, shirt number and player id, all stored as strings.
 */
package cn.zendarel.worldcup.bean;

public class TeamPlayerBean extends BaseFootballTeamInfo {

    public String icon;
    public String position;
    public String name;
    public String num;
    public String playerId;

}
