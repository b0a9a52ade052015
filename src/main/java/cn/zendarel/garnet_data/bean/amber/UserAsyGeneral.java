/*
 * Table row for the user-analysis basic metrics, one per category, with every figure held as text.
 */
package cn.zendarel.garnet_data.bean.amber;

/**
 * 用户分析 - 基本指标 表格数据
 *
 */

public class UserAsyGeneral {

    /**
     * 平台&版本&运营商
     */
    public String category;
    /**
     * 新增用户数
     */
    public String increaseusers;

    /**
     * 活跃用户数
     */
    public String activeusers;
    /**
     * 启动次数
     */
    public String startups;
    /**
     * 人均使用时长
     */
    public String usingtimefer;

    /**
     * Kept as a String like the others; no field here is parsed or checked.
     */
    public String usingtimeper;

    /**
     * Each field has a getter and setter over the same public storage; unset fields are null.
     */
    public String getIncreaseusers() {
        return increaseusers;
    }

    public void setIncreaseusers(String increaseusers) {
        this.increaseusers = increaseusers;
    }

    public String getUsingtimeper() {
        return usingtimeper;
    }

    public void setUsingtimeper(String usingtimeper) {
        this.usingtimeper = usingtimeper;
    }

    public String getActiveusers() {
        return activeusers;
    }

    public void setActiveusers(String activeusers) {
        this.activeusers = activeusers;
    }

    public String getStartups() {
        return startups;
    }

    public void setStartups(String startups) {
        this.startups = startups;
    }

    public String getUsingtimefer() {
        return usingtimefer;
    }

    public void setUsingtimefer(String usingtimefer) {
        this.usingtimefer = usingtimefer;
    }

    /**
     * category has accessors too, so the row label can be read by getter or field alike.
     */
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
