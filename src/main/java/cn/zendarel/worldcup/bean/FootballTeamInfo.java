/*
 * Team row with names, logo and country, added to the base row kind.
 */
package cn.zendarel.worldcup.bean;

public class FootballTeamInfo extends BaseFootballTeamInfo {

    public String teamZHName; // 球队中文
    public String teamENName; // 球队英文
    public String teamLogo;   // 球队Logo
    public String teamCountry;// 球队国别
}
