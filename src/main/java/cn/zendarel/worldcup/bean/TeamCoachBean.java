/*
 * Coach row with position, icon, name and two layout flags.
 */
package cn.zendarel.worldcup.bean;

public class TeamCoachBean extends BaseFootballTeamInfo {

    public String postion;
    public String icon;
    public String name;
    public boolean isEnd;
    public boolean isHead;
}
