/*
 * Whole team roster: names, icon and country, players split into four position lists of
 * TeamPlayerBean, and a separate coach list.
 */
package cn.zendarel.worldcup.bean;

import java.util.List;

public class TeamInfo {

    public String teamZHName;
    public String teamENName;
    public String teamIcon;
    public String teamCountry;
    public List<TeamPlayerBean> teamGuard;
    public List<TeamPlayerBean> teamCenterForward;
    public List<TeamPlayerBean> teamForward;
    public List<TeamPlayerBean> teamGoalkeeper;
    public List<TeamCoachBean> teamCoach;

}
