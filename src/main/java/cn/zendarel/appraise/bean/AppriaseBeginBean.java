package cn.zendarel.appraise.bean;

/**
 * One project of the appraiser's vote list (assessProjectList / myAssess), with the score given to it.
 */
public class AppriaseBeginBean {
    private int projectId;
    private String projectName;
    private String snapshotUrl;
    private String unitName;
    private VoteScoreBean voteScore;

    public int getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public String getUnitName() {
        return unitName;
    }

    public VoteScoreBean getVoteScore() {
        return voteScore;
    }
}
