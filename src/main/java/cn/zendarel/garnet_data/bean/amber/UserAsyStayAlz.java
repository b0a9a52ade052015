/*
 * Row of retention figures for one date: a new-user count plus retention at days one to seven and
 * at 14, 30, 60 and 90 days, as text. Three constructors fill progressively fewer columns, and any
 * column left out stays null. There is no no-argument constructor, so every instance needs a date,
 * a count and at least retention1.
 */
package cn.zendarel.garnet_data.bean.amber;

/**
 * 用户分析 - 留存分析 数据
 *
 */

public class UserAsyStayAlz {

    /**
     * 日期
     */
    public String date;
    /**
     * 新增用户数
     */
    public int increaseusers;

    /**
     * 1 第1日
     */
    public String retention1;

    /**
     * 2 第2日
     */
    public String retention2;

    /**
     * 3 第3日
     */
    public String retention3;

    /**
     * 4 第4日
     */
    public String retention4;

    /**
     * 5 第5日
     */
    public String retention5;

    /**
     * 6 第6日
     */
    public String retention6;

    /**
     * 7 第7日
     */
    public String retention7;

    /**
     * 14 2个星期
     */
    public String retention14;

    /**
     * 30 1个月
     */
    public String retention30;

    /**
     * 60 2个月
     */
    public String retention60;

    /**
     * 90 3个月
     */
    public String retention90;

    /**
     * Fills every column, including the 14, 30, 60 and 90 day values.
     */
    public UserAsyStayAlz(String date, int increaseusers, String retention1, String retention2, String retention3,
                          String retention4, String retention5, String retention6, String retention7, String retention14,
                          String retention30, String retention60, String retention90) {
        this.date = date;
        this.increaseusers = increaseusers;
        this.retention1 = retention1;
        this.retention2 = retention2;
        this.retention3 = retention3;
        this.retention4 = retention4;
        this.retention5 = retention5;
        this.retention6 = retention6;
        this.retention7 = retention7;
        this.retention14 = retention14;
        this.retention30 = retention30;
        this.retention60 = retention60;
        this.retention90 = retention90;
    }

    /**
     * Leaves retention14, retention30, retention60 and retention90 null, so readers of those
     * fields must handle null.
     */
    public UserAsyStayAlz(String date, int increaseusers, String retention1, String retention2, String retention3,
                          String retention4, String retention5, String retention6, String retention7) {
        this.date = date;
        this.increaseusers = increaseusers;
        this.retention1 = retention1;
        this.retention2 = retention2;
        this.retention3 = retention3;
        this.retention4 = retention4;
        this.retention5 = retention5;
        this.retention6 = retention6;
        this.retention7 = retention7;
    }

    /**
     * Sets only the first-day value; retention2 through retention90 stay null. Example: (d, 100,
     * "40%") gives increaseusers 100, retention1 "40%" and retention7 null.
     */
    public UserAsyStayAlz(String date, int increaseusers, String retention1) {
        this.date = date;
        this.increaseusers = increaseusers;
        this.retention1 = retention1;
    }

}
