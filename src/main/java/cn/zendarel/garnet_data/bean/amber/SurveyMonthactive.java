package cn.zendarel.garnet_data.bean.amber;

/**
 * 用户概况 - 月活跃 数据
 *
 */

public class SurveyMonthactive {

    /**
     * 分类
     */
    public String category;

    /**
     * 月活跃数据
     */
    public String monthactivedata;

}
