/*
 * One injury record of team, remark and date strings, which the constructor takes in that order.
 */
package cn.zendarel.worldcup.bean;

public class PlayerInjuryInfo {

    public String injuryTeam;
    public String injuryRemark;
    public String injuryDate;

    public PlayerInjuryInfo(String injuryTeam, String injuryRemark, String injuryDate) {
        this.injuryTeam = injuryTeam;
        this.injuryRemark = injuryRemark;
        this.injuryDate = injuryDate;
    }
}
