/*
 * A point for a combined chart: the chart base reads yNum as the value and xName as the label,
 * while yNum2 and yPoint are extra series values reached through their own accessors.
 */
package cn.zendarel.garnet_data.bean.opera;

import android.database.Cursor;

import com.zendarel.impression.view.charts.bean.BaseLineBean;

import org.json.JSONObject;

public class CombinedChartBean extends BaseLineBean {
    private String xName;
    private float yNum;
    private float yNum2;
    private float yPoint;

    public CombinedChartBean(){

    }
    /**
     * Sets the label, main value and yPoint; yNum2 stays 0 until setYNum2, and the no-argument
     * form leaves every field at its default.
     */
    public CombinedChartBean(String xname,float yNum,float yPoint){
        this.xName = xname;
        this.yNum = yNum;
        this.yPoint = yPoint;
    }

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

    public float getYNum2() {
        return yNum2;
    }

    public void setYNum2(float yNum2) {
        this.yNum2 = yNum2;
    }

    public float getYPoint() {
        return yPoint;
    }

    public void setYPoint(float yPoint) {
        this.yPoint = yPoint;
    }
}
