package cn.zendarel.garnet_data.bean.amber;

/**
 * 用户分析 - 账号指标 rate1,rate2
 *
 */

public class UserAsyAccountRate {

    /**
     * rate1
     */
    public String rate1;
    /**
     * rate2
     */
    public String rate2;
}
