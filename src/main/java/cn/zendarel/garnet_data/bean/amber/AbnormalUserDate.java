package cn.zendarel.garnet_data.bean.amber;

/**
 * 异常指标 - 用户 数据
 *
 */

public class AbnormalUserDate {
    /**
     * 版本
     */
    public String category;

    /**
     * 用户数
     */
    public String totalusers;

    /**
     * 启动次数占比
     */
    public String startupsper;

    /**
     * 使用时长占比
     */
    public String usingtimeper;

    /**
     * 人均使用时长
     */
    public String usingtimefer;

}
