/*
 * Collects the user analysis sections into public fields with no logic: app name, overview, login
 * analysis, two tables, hourly trend, cumulative indicators and rates.
 */
package cn.zendarel.garnet_data.bean.amber.container;

import cn.zendarel.garnet_data.bean.amber.SurveyAccountIndex;
import cn.zendarel.garnet_data.bean.amber.TableBean;
import cn.zendarel.garnet_data.bean.amber.UserAsyAccountRate;
import cn.zendarel.garnet_data.bean.amber.UserAsyGeneral;
import cn.zendarel.garnet_data.bean.amber.UserAsyLoginAlz;
import cn.zendarel.garnet_data.bean.amber.UserAsyStayAlz;
import cn.zendarel.garnet_data.bean.amber.UserAsyTrendBean;

import java.util.List;

/**
 * Description： 用户分析容器
 */
public class UserAsyContainer {

    public String appName;

    public UserAsyGeneral generals; //用户分析概况

    public UserAsyLoginAlz uactpvalue;//登陆干瘪分析

    /**
     * table and table2 are lists of rows that stay null until assigned, so consumers must check
     * for null and for an empty list before indexing.
     */
    public List<TableBean> table; //新增用户联运分析

    public List<UserAsyStayAlz> table2;//活跃用户离线留存分析

    public UserAsyTrendBean hour; //四小时趋势分布

    public SurveyAccountIndex accountIndex;//累计指标

    public UserAsyAccountRate rate;//周月活及激活转化


}
