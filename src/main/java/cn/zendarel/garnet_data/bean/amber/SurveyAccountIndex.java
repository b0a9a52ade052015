package cn.zendarel.garnet_data.bean.amber;

/**
 * 用户概况 - 账号指标 数据
 *
 */

public class SurveyAccountIndex {

    /**
     * 账号用户数
     */
    public String accountUsers;
    /**
     * 账号活跃数
     */
    public String activeUsers;
    /**
     * rate1
     */
    public String rate1;
    /**
     * rate2
     */
    public String rate2;
}
