/*
 * Chart line point whose name and value come only from the constructor.
 */
package cn.zendarel.garnet_data.bean.amber;

import android.database.Cursor;

import com.zendarel.impression.view.charts.bean.BaseLineBean;

import org.json.JSONObject;

public class LinesBean extends BaseLineBean {

    private String display;
    private float value;

    public LinesBean(String display, float value) {
        this.display = display;
        this.value = value;
    }

    @Override
    public float getValue() {
        return value;
    }

    @Override
    public String getDisplayName() {
        return display;
    }

    /**
     * Does nothing, so parsing JSON or a cursor leaves the constructor values unchanged; there are
     * no setters either.
     */
    @Override
    public void parse(JSONObject jsonObject) {

    }

    @Override
    public void parse(Cursor cursor) {

    }
}
