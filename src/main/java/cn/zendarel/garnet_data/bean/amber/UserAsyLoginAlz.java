package cn.zendarel.garnet_data.bean.amber;

/**
 * 用户分析 - 登录方式 登录占比 数据
 *
 *
 */

public class UserAsyLoginAlz {

    /**
     * account
     */
    public String account;

    /**
     * 其它
     */
    public String other;
    /**
     * message
     */
    public String message;

    /**
     * oneButton
     */
    public String oneButton;

}
