/*
 * Gathers each section of the app usage overview into public fields with no logic: general
 * figures, login analysis, yesterday's new users, active users, launches and top-five brands, plus
 * account and monthly indicators. Every field is null until something assigns it, so readers must
 * check each one before use.
 */
package cn.zendarel.garnet_data.bean.amber.container;

import cn.zendarel.garnet_data.bean.amber.SurveyAccountIndex;
import cn.zendarel.garnet_data.bean.amber.SurveyGeneral;
import cn.zendarel.garnet_data.bean.amber.SurveyMonthactive;
import cn.zendarel.garnet_data.bean.amber.SurveyUactpvalue;
import cn.zendarel.garnet_data.bean.amber.YesterDayActive;
import cn.zendarel.garnet_data.bean.amber.YesterDayIncreament;
import cn.zendarel.garnet_data.bean.amber.YesterDayLaunchTimes;
import cn.zendarel.garnet_data.bean.amber.YesterdayTop5;

/**
 * Description： 应用使用概况 -- 实体容器， 用于解析数据专用
 */
public class AppSurveyContainer {

    public SurveyGeneral general;//应用概览

    public SurveyUactpvalue uactpvalue;//登陆干瘪分析

    public YesterDayIncreament increaseusers;//昨日新增用户

    public YesterDayActive activeusers;//昨日 活跃用户

    public YesterDayLaunchTimes startups;//昨日 启动次数

    public YesterdayTop5 top5; //昨日 top5品牌占比

    public SurveyAccountIndex accountIndex;//帐号指标 - 累计新增,累计激活,总用户 ,    本月累计活跃;

    public SurveyMonthactive monthactive;//本月活跃用户

}
