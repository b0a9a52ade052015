/*
 * A chart point for the automated dial-test home chart. The chart base type reads getValue, which
 * returns yNum, and getDisplayName, which returns xName, so those two fields set the plotted
 * height and the label. The other values, yNum2, yPoint and the success and failure counts, are
 * reached only through their accessors.
 */
package cn.zendarel.garnet_data.bean.dats.auto_dats;

import android.database.Cursor;

import com.zendarel.impression.view.charts.bean.BaseLineBean;

import org.json.JSONObject;

/**
 * 自动化拨测首页图表实体类
 */
public class AutoDatsIndexChartBean extends BaseLineBean {
    /**
     * Label for this point on the x axis; null until setXName is called.
     */
    private String xName;
    /**
     * Plotted value; stays 0 when never set.
     */
    private float yNum;
    private int yNum2;
    private float yPoint;
    //成功次数
    private int successTimes;
    //失败次数
    private int failedTimes;

    @Override
    public void parse(JSONObject jsonObject) {

    }

    @Override
    public void parse(Cursor cursor) {

    }

    @Override
    public float getValue() {

        return yNum;
    }

    @Override
    public String getDisplayName() {

        return xName;
    }

    public String getXName() {
        return xName;
    }

    public void setXName(String xName) {
        this.xName = xName;
    }

    public float getYNum() {
        return yNum;
    }

    public void setYNum(float yNum) {
        this.yNum = yNum;
    }

    public int getYNum2() {
        return yNum2;
    }

    public void setYNum2(int yNum2) {
        this.yNum2 = yNum2;
    }

    public float getYPoint() {
        return yPoint;
    }

    public void setYPoint(float yPoint) {
        this.yPoint = yPoint;
    }

    public int getSuccessTimes() {
        return successTimes;
    }

    public void setSuccessTimes(int successTimes) {
        this.successTimes = successTimes;
    }

    public int getFailedTimes() {
        return failedTimes;
    }

    public void setFailedTimes(int failedTimes) {
        this.failedTimes = failedTimes;
    }
}
