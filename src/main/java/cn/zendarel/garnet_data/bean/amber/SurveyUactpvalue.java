package cn.zendarel.garnet_data.bean.amber;

/**
 * 用户概况 - 登录方式 数据
 *
 */

public class SurveyUactpvalue {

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

    /**
     * account
     */
    public String account;
}
