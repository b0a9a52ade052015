package cn.zendarel.garnet_data.bean.amber;

/**
 * 异常指标 - top 资源
 *
 */

public class AbnormalTopData {
    /**
     * 用户数
     */
    public String usernum;

    /**
     * 设备数
     */
    public String devicenum;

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
