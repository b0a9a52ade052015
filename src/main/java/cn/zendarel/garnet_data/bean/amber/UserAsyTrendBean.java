/*
 * Groups the user-trend series for new users, active users and startups, each a UserAsyTrenCBean.
 */
package cn.zendarel.garnet_data.bean.amber;

/**
 * 用户趋势
 *
 */
public class UserAsyTrendBean {
    /**
     * 新增用户
     */
    public UserAsyTrenCBean increaseusers;
    /**
     * 活跃用户
     */
    public UserAsyTrenCBean activeusers;
    /**
     * 启动次数
     */
    public UserAsyTrenCBean startups;

    /**
     * Accessors read and write the same public fields; a series never set stays null.
     */
    public UserAsyTrenCBean getIncreaseusers() {
        return increaseusers;
    }

    public void setIncreaseusers(UserAsyTrenCBean increaseusers) {
        this.increaseusers = increaseusers;
    }

    public UserAsyTrenCBean getActiveusers() {
        return activeusers;
    }

    public void setActiveusers(UserAsyTrenCBean activeusers) {
        this.activeusers = activeusers;
    }

    public UserAsyTrenCBean getStartups() {
        return startups;
    }

    /**
     * Setting replaces the whole series reference rather than copying into the existing one.
     */
    public void setStartups(UserAsyTrenCBean startups) {
        this.startups = startups;
    }
}
