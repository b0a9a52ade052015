/*
 * Chart data point holding one float value and the date string used as its label. Both are fixed
 * by the constructor: getValue returns the value and getDisplayName returns the date.
 */
package cn.zendarel.garnet_data.bean.opera;

import android.database.Cursor;

import com.zendarel.impression.view.charts.bean.BaseLineBean;

import org.json.JSONObject;

public class ValueLineBean extends BaseLineBean {
    private float value;
    private String date;

    public ValueLineBean(float value, String date) {
        this.value = value;
        this.date = date;
    }

    @Override
    public void parse(JSONObject json) {
    }

    @Override
    public void parse(Cursor cursor) {
    }

    @Override
    public float getValue() {
        return value;
    }

    @Override
    public String getDisplayName() {
        return date;
    }


}
