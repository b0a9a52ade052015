/*
 * Holds one team's row in a points table as public fields: match counts, wins, draws, losses,
 * goals and points.
 */
package cn.zendarel.worldcup.bean.response;

public class WorldCupScoreListBean {
    public int matchPointId;
    public int teamId;
    public String teamName;
    public String teamPicturePath;
    public int count;
    public int won;
    public int draw;
    public int lost;
    /**
     * A single string, unlike the integer counters around it.
     */
    public String goalAndLost;
    public int points;

}
