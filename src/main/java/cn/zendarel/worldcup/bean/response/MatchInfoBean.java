/*
 * Holds one match record as public fields with no behaviour: ids, date and time strings, the hteam
 * and vteam names, picture paths and goals, and praise and penalty counts. The Integer fields can
 * be null, while the int fields default to 0 when never set.
 */
package cn.zendarel.worldcup.bean.response;

public class MatchInfoBean {

    public boolean marked;
    public Integer matchesId;
    public String fieldNumber;
    public String group;
    public String matchesDate;
    public String matchesEndDate;
    public String matchesStartTime;
    public String matchesEndTime;
    public String weekDay;
    public Integer hteamId;
    public String hteamName;
    public String hteamPicturePath;
    public Integer hteamGoalNumber;
    public String playBackAddress;


    public Integer vteamId;
    public String vteamName;
    public String vteamPicturePath;
    public Integer vteamGoalNumber;
    public int status;
    public int type;
    public int hteamPraiseNumber;
    public int vteamPraiseNumber;
    /**
     * Boxed, so "no team praised" can be null here rather than a valid id.
     */
    public Integer praiseTeamId;
    public int homePenalties;
    public int awayPenalties;

}
