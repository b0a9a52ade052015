package cn.zendarel.worldcup.bean;

/**
 * One row of the shooter and assist rankings (getShooterRank, getAssistorRank).
 */
public class ShootAndAssists {

    private Integer playerId;
    private String playerName;
    private String playerPhotoPath;
    private String teamName;
    private Integer goalNumber;
    private Integer assistsNumber;
    private Integer pointSphereNumber;

    public Integer getPlayerId() {
        return playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getPlayerPhotoPath() {
        return playerPhotoPath;
    }

    public String getTeamName() {
        return teamName;
    }

    public Integer getGoalNumber() {
        return goalNumber;
    }

    public Integer getAssistsNumber() {
        return assistsNumber;
    }

    public Integer getPointSphereNumber() {
        return pointSphereNumber;
    }
}
