/*
 * Shared constants: keys for stored values, environment and server result codes, module and banner
 * type ids, and keys for values passed when opening a chart. It also holds date-range codes with
 * their label resources and the codes for how a chart series is drawn.
 */
package com.zendarel.datamarket.common;

import com.zendarel.datamarket.R;

public class Constant {

    /** 数据表保存的key */
    public static final String KEY_USER_NAME_RAW = "ACC_USER_NAME_RAW";
    public static final String KEY_USER_PWD_RAW = "ACC_USER_PWD_RAW";
    public static final String KEY_USER_TOKEN = "data_market_token";
    public static final String DM_KEY_ACTIVE = "P_M_ACTIVE";
    public static final String DM_KEY_INCOME = "P_M_INCOME";
    public static final String DM_KEY_RETAIN = "P_M_RETAIN";
    public static final String DM_KEY_ADD_NEW = "P_M_ADD_NEW";

    /** 数据市场环境 */
    public static final int ENV_DEV = 103;
    public static final int ENV_TEST = 102;
    public static final int ENV_OFFICIAL = 101;

    /**
     * Success is 0, not the HTTP status 200; the other three are distinct non-zero codes.
     */
    public static final int HTTP_OK = 0;
    public static final int TOKEN_INVALID = 1001;
    public static final int NO_PERMISSION = 2009;
    public static final int NO_DATA = 5021;

    /** 模块类型 */
    public static final int DM_MOUDLE_TYPE_ACTIVE = 211;   //活跃用户分析
    /**
     * Module type ids (209 to 222) and banner ids (201 to 204) are separate sets with no shared
     * value, so a banner id never matches a module type.
     */
    public static final int DM_MOUDLE_TYPE_INCOME = 222;   //付费分析
    public static final int DM_MOUDLE_TYPE_RETAIN = 216;   //留存分析
    public static final int DM_MOUDLE_TYPE_ADD_NEW = 209;  //新增分析

    /** banner类型的key */
    public static final String DM_BANNER_TYPE_TITLE = "bannerType";
    public static final String DM_BANNER_TITLE = "bannerTitle";

    /** 新增用户 */
    public static final int DM_BANNER_ADD_NEW = 201;
    /** 活跃用户 */
    public static final int DM_BANNER_ACTIVE = 202;
    /** 留存用户 */
    public static final int DM_BANNER_RETAIN = 203;
    /** 付费分析 */
    public static final int DM_BANNER_INCOME = 204;

    /** 时间标签的key */
    public static final String DM_DATE_TAG = "dateTag";
    /** 时间类型的key
     * 0: 天 ; 1: 月*/
    public static final String DM_DATE_TYPE = "dateFlag";
    /**
     * These flags are Strings, unlike the int range types further down, so they must be compared
     * with equals rather than ==.
     */
    public static final String DM_DATE_DAY = "0";
    public static final String DM_DATE_MONTH = "1";

    /** 是否考核指标的key */
    public static final String DM_IS_KPI = "isKpi";
    /** 是否趋势图的key */
    public static final String DM_IS_TREND = "isTrend";

    /** 跳转到图表时传递的参数 */
    /**标题*/
    public static final String DM_CHART_INTENT_TITLE = "chartTitle";
    /**参数*/
    public static final String DM_CHART_INTENT_PARAM = "chartParam";
    /**图表类型*/
    public static final String DM_CHART_INTENT_CHART_TYPE = "chartType";
    /**图表顺序*/
    public static final String DM_CHART_INTENT_CHART_INDEX = "chartIndex";
    /**颜色风格*/
    public static final String DM_CHART_INTENT_COLOR_STYLE = "colorStyle";
    public static final String DM_EXT_FILTER = "extFilter";

    /**时间类型 标签 */
    public static final String DM_CHART_INTENT_DATE_TYPE = "dateType";
    /**
     * This is the same string as DM_DATE_TAG, so either constant reads and writes the same entry.
     * The date-type keys differ: "dateType" here and "dateFlag" for DM_DATE_TYPE.
     */
    public static final String DM_CHART_INTENT_DATE_TAG = "dateTag";
    //天
    public static final int DM_DATE_TYPE_ONE_WEEK = 1;
    /**
     * Day ranges 1 to 3 and month ranges 4 to 6 never overlap, so one int names both the
     * granularity and the span.
     */
    public static final int DM_DATE_TYPE_ONE_MONTH = 2;
    public static final int DM_DATE_TYPE_NINITY_DAYS = 3;
    /**
     * Holds string resource ids, not text, listed in the same order as the three day types above;
     * resolve them through Resources before display.
     */
    public static final int[] DAY_FILTER = {R.string.dm_last_one_week, R.string.dm_last_30_days, R.string.dm_last_90_days};

    //月
    public static final int DM_DATE_TYPE_THREE_MONTH = 4;
    public static final int DM_DATE_TYPE_HALF_YEAR = 5;
    public static final int DM_DATE_TYPE_ONE_YEAR = 6;
    public static final int[] MONTH_FILTER = {R.string.dm_last_three_month, R.string.dm_last_half_year, R.string.dm_last_one_year};

    //是否是趋势图
    public static final String DM_CHART_INTENT_TREND_STATUS = "trendStatus";
    // 图表是否按归属省份分配
    public static final String DM_CHART_INTENT_DIVIDE_BY_PROVENCE = "isDivideByProvence";
    // 跳转到图表时的bean
    public static final String DM_CHART_INTENT_BEAN = "chartBean";

    public static final int DM_CLIENT_DATA_TYPE_SHOW_ALL = 0;
    public static final int DM_CLIENT_DATA_TYPE_SHOW_DATA = 1;

    public static final int DM_DATE_PICKER_TYPE_MONTH = 1;
    public static final int DM_DATE_PICKER_TYPE_DAY = 2;
    public static final int DM_DATE_PICKER_TYPE_NOT_SHOW = 3;

    /**
     * 0:不显示在图表上
     * 1:柱状图
     * 2:线
     * 3:不需要显示在界面上
     * 4:折线图,依附左轴
     * 5:覆盖折线图
     * 6:在柱状图中间画柱状图
     * */
    public static final int DM_CHART_TYPE_NOT_SHOW_IN_ANYWHERE = 3;
    /**
     * Codes 0 and 3 both hide a series but differ in scope: 0 keeps it off the chart only, while 3
     * keeps it off the screen entirely.
     */
    public static final int DM_CHART_TYPE_BAR = 1;
    public static final int DM_CHART_TYPE_LINE = 2;
    public static final int DM_CHART_TYPE_NOT_SHOW_IN_CHART = 0;
    public static final int DM_CHART_TYPE_LINE_DEPENDENCE_LEFT = 4;
    public static final int DM_CHART_TYPE_LINE_WITH_CIRCLE = 5;
    public static final int DM_CHART_TYPE_BAR_WITH_LAYER = 6;
}
