/*
 * Supplies a chart line point with a random value and a fixed name for testing charts.
 */
package cn.zendarel.garnet_data.bean.amber;

import android.database.Cursor;

import com.zendarel.impression.view.charts.bean.BaseLineBean;

import org.json.JSONObject;

/**
 * 测试用折线数据,返回随机值
 *
 */
public class LineTestBean extends BaseLineBean {

    @Override
    public float getValue() {
        // Gives a new value in [30000, 40000) on each call, so repeated reads of one bean differ.
        return 30000 + ((float) (Math.random() * 10000));
    }

    @Override
    public String getDisplayName() {
        return "示例应用";
    }

    @Override
    public void parse(JSONObject jsonObject) {

    }

    @Override
    public void parse(Cursor cursor) {

    }
}
