/*
 * Groups four contact settings objects into one bean with plain getters and setters. Nothing is
 * created or checked here: each reference stays null until its setter runs, and each getter
 * returns the stored object itself, so a change made through it is seen by every holder of this
 * config.
 */
package cn.zenbevo.cmss.mcoa.contact.entity;

public class ContactConfig {
    private UserInfoFields userInfoFields;
    private LeaderInfoViewCondition leaderInfoViewCondition;
    private LeaderInfoFields leaderInfoFields;
    private ControllOrg controllOrg;

    public UserInfoFields getUserInfoFields() {
        return userInfoFields;
    }

    public void setUserInfoFields(UserInfoFields userInfoFields) {
        this.userInfoFields = userInfoFields;
    }

    public LeaderInfoViewCondition getLeaderInfoViewCondition() {
        return leaderInfoViewCondition;
    }

    public void setLeaderInfoViewCondition(
            LeaderInfoViewCondition leaderInfoViewCondition) {
        this.leaderInfoViewCondition = leaderInfoViewCondition;
    }

    public LeaderInfoFields getLeaderInfoFields() {
        return leaderInfoFields;
    }

    public void setLeaderInfoFields(LeaderInfoFields leaderInfoFields) {
        this.leaderInfoFields = leaderInfoFields;
    }

    public ControllOrg getControllOrg() {
        return controllOrg;
    }

    public void setControllOrg(ControllOrg controllOrg) {
        this.controllOrg = controllOrg;
    }

}
