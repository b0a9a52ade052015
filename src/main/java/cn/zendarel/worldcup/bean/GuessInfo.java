/*
 * Holds the data for one prediction item: the two teams' names and picture paths, three tallies, a
 * type and a match result. matchResult is a boxed Integer, so it can be null. The other numeric
 * fields are primitives and default to zero.
 */
package cn.zendarel.worldcup.bean;

public class GuessInfo {

    private int type;

    private String hteamName;

    private String hteamPicturePath;

    private String vteamName;

    private String vteamPicturePath;

    /**
     * Three separate tallies kept as ints, each zero until a setter runs.
     */
    private int hteamCount;
    private int drawCount;
    private int vteamCount;

    /**
     * Nullable, unlike the int tallies; getMatchResult can return null, so unboxing its result
     * into an int throws NullPointerException.
     */
    private Integer matchResult;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHteamName() {
        return hteamName;
    }

    public void setHteamName(String hteamName) {
        this.hteamName = hteamName;
    }

    public String getHteamPicturePath() {
        return hteamPicturePath;
    }

    public void setHteamPicturePath(String hteamPicturePath) {
        this.hteamPicturePath = hteamPicturePath;
    }

    public String getVteamName() {
        return vteamName;
    }

    public void setVteamName(String vteamName) {
        this.vteamName = vteamName;
    }

    public String getVteamPicturePath() {
        return vteamPicturePath;
    }

    public void setVteamPicturePath(String vteamPicturePath) {
        this.vteamPicturePath = vteamPicturePath;
    }

    public int getHteamCount() {
        return hteamCount;
    }

    public void setHteamCount(int hteamCount) {
        this.hteamCount = hteamCount;
    }

    public int getDrawCount() {
        return drawCount;
    }

    public void setDrawCount(int drawCount) {
        this.drawCount = drawCount;
    }

    public int getVteamCount() {
        return vteamCount;
    }

    public void setVteamCount(int vteamCount) {
        this.vteamCount = vteamCount;
    }

    public Integer getMatchResult() {
        return matchResult;
    }

    public void setMatchResult(Integer matchResult) {
        this.matchResult = matchResult;
    }
}
