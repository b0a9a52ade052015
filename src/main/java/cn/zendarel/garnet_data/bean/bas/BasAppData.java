/*
 * Chart bean for bar and line charts of per-app figures, extending BaseLineBean. Each constructor
 * fills a different subset of fields: a name with average, monthly and rate values, or monthly
 * order, pay, active or daily list data, and it leaves the rest null or zero. getValue uses the
 * inherited mType to pick which number the chart plots, and getDisplayName supplies the time
 * label. Both parse overrides are empty, so data arrives only through constructors and setters.
 */
package cn.zendarel.garnet_data.bean.bas;

import android.database.Cursor;

import cn.zendarel.garnet_data.bean.bas.news.DailyTrendItem;
import cn.zendarel.garnet_data.bean.bas.news.PayItem;

import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.view.charts.bean.BaseLineBean;

import java.util.List;

import org.json.JSONObject;

/**
 * 描述 ： 柱状图的数据类型
 */

public class BasAppData extends BaseLineBean {
    public BasAppData() {
    }

    /**
     * This method is empty, so passing a Cursor here leaves every field unchanged.
     */
    @Override
    public void parse(Cursor cursor) {

    }

    @Override
    public void parse(JSONObject jsonObject) {

    }

    private String appName;
    private String subAppName;
    private float rate;//应用各类新增用户以及目标环比
    private float dayAverage;//日均用户数
    private float mouthActive;//月新增用户数

    public String getCpyId() {
        return cpyId;
    }

    public void setCpyId(String cpyId) {
        this.cpyId = cpyId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * cpyId is set only by the PayItem and ActiveItemValue constructors or by its setter. appId is
     * set by those two constructors, by the three-argument list constructor, or by its setter.
     */
    private String cpyId;
    private String appId;
    private int appNr;
    private String time;//时间（折线图）

    public String getCpyName() {
        return cpyName;
    }

    public void setCpyName(String cpyName) {
        this.cpyName = cpyName;
    }

    public String getSubAppName() {
        return subAppName;
    }

    public void setSubAppName(String subAppName) {
        this.subAppName = subAppName;
    }

    private String cpyName;

    /**
     * 应用概况 - 单个最完整的月度订购数据
     */
    private MonthlyOrder monthlyData;

    /**
     * 活跃属性
     */
    private ActiveItemValue activeData;
    /**
     * 支付属性
     */
    private PayItem payData;
    /**
     * 每日列表数据
     */
    private List<DailyTrendItem> dailyData;


    /**
     * Only this constructor sets subAppName, a shortened label. A trimmed name longer than five
     * characters keeps its first four characters, with spaces removed, plus "...". So "Daily
     * Reader" becomes "Dail..." and "My Big App" becomes "MyB...". A name of five characters or
     * fewer, or a null name, is kept as it is.
     */
    public BasAppData(String appName, float dayAverage, float mouthActive, float rate) {
        this.appName = appName;
        this.dayAverage = dayAverage;
        this.mouthActive = mouthActive;
        this.rate = rate;
        if (appName != null && appName.trim().length() > 5) {
            this.subAppName = appName.substring(0, 4).replace(" ", "") + "...";
        } else {
            this.subAppName = appName;
        }
    }

    /**
     * 柱状图中月新增用户数<br/>
     * 应用名称和月度订购用户数据
     *
     * @param appName
     * @param monthlyOrder
     */
    public BasAppData(String appName, MonthlyOrder monthlyOrder) {
        this.appName = appName;
        this.monthlyData = monthlyOrder;
    }

    /**
     * 柱状图中支付用户数<br/>
     * 应用名称和支付数据
     *
     * @param appName
     * @param payData
     */
    public BasAppData(String appName, PayItem payData) {
        this.appName = appName;
        // payData must not be null, because its company and app ids are read immediately.
        this.cpyId = payData.getCompanyId();
        this.appId = payData.getAppId();
        this.payData = payData;
    }

    /**
     * 柱状图 - 活跃用户数
     *
     * @param appName
     * @param activeData
     */
    public BasAppData(String appName, ActiveItemValue activeData) {
        this.appName = appName;
        // As with the pay constructor, activeData must not be null, since its ids are copied into
        // cpyId and appId.
        this.cpyId = activeData.getCompanyId();
        this.appId = activeData.getAppId();
        this.activeData = activeData;
    }

    /**
     * @param appName   当前应用名称
     * @param dailyList 每日列表数据
     */
    public BasAppData(String appName, List<DailyTrendItem> dailyList) {
        this.appName = appName;
        this.dailyData = dailyList;
    }

    /**
     * @param appId     当前应用ID
     * @param appName   当前应用名称
     * @param dailyList 每日列表数据
     */
    public BasAppData(String appId, String appName, List<DailyTrendItem> dailyList) {
        this.appId = appId;
        this.appName = appName;
        this.dailyData = dailyList;
    }

    public String getAppName() {
        // Trims the name on read and returns an empty string for null, so callers never get null
        // here even when the stored field is null.
        return appName == null ? "" : appName.trim();
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public float getDayAverage() {
        return dayAverage;
    }

    public void setDayAverage(float dayAverage) {
        this.dayAverage = dayAverage;
    }

    public float getMouthActive() {
        return mouthActive;
    }

    public void setMouthActive(float mouthActive) {
        this.mouthActive = mouthActive;
    }

    public int getAppNr() {
        return appNr;
    }

    public void setAppNr(int appNr) {
        this.appNr = appNr;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public float getValue() {
        // mType comes from BaseLineBean and selects the series through strToInteger of its text. A
        // result of 1 plots dayAverage, 2 plots mouthActive, and any other result plots rate; a
        // null mType plots 0.
        if (mType == null) {
            return 0;
        } else {
            int type = AndroidUtils.strToInteger(mType.toString());
            switch (type) {
                case 1://日均用户数
                    return dayAverage;
                case 2://月新增用户数
                    return mouthActive;
                default:
                    return rate;
            }
        }
    }

    @Override
    public String getDisplayName() {
        // Uses time rather than appName, so the label stays null until setTime is called, because
        // no constructor sets time.
        return time;
    }

    public MonthlyOrder getMonthlyData() {
        return monthlyData;
    }

    public void setMonthlyData(MonthlyOrder monthlyData) {
        this.monthlyData = monthlyData;
    }

    public ActiveItemValue getActiveData() {
        return activeData;
    }

    public void setActiveData(ActiveItemValue activeData) {
        this.activeData = activeData;
    }

    public PayItem getPayData() {
        return payData;
    }

    public void setPayData(PayItem payData) {
        this.payData = payData;
    }

    public List<DailyTrendItem> getDailyData() {
        return dailyData;
    }

    public void setDailyData(List<DailyTrendItem> dailyData) {
        this.dailyData = dailyData;
    }
}
