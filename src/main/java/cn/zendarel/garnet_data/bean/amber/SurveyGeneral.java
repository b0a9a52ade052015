package cn.zendarel.garnet_data.bean.amber;

/**
 * 用户概况 - 基本指标 数据
 *
 */

public class SurveyGeneral {

    /**
     * 人均使用时长
     */
    public float usingtimefer;
    /**
     * 启动次数占比
     */
    public float startupsper;
    /**
     * 活跃用户数
     */
    public float activeusers;
    /**
     * 新增用户数
     */
    public float increaseusers;
}
