/*
 * Line chart bean that collects float values in insertion order under a display name and turns a
 * position into a chart Entry. Both parse methods are empty, so values come only from
 * addValueLines.
 */
package cn.zendarel.garnet_data.mvp.dats.model.bean;

import android.database.Cursor;

import com.github.mikephil.charting_old.data.Entry;
import com.zendarel.impression.view.charts.bean.BaseLineBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 拨测折线图数据
 */
public class DatsLineBean extends BaseLineBean {

    private List<Float> valuesList;
    private String orderName;

    public DatsLineBean(String orderName) {
        this.orderName = orderName;
        valuesList = new ArrayList<>();
    }

    @Override
    public void parse(JSONObject jsonObject) {
    }

    @Override
    public void parse(Cursor cursor) {
    }

    @Override
    public float getValue() {
        return 0;
    }

    /**
     * 添加一个折线数据值
     * @param value
     */
    public void addValueLines(float value) {
        valuesList.add(value);
    }

    public List<Float> getValuesList() {
        return valuesList;
    }

    /**
     * 获取Entry
     *
     * @param index
     * @param chartIndex  数据下标
     * @return
     */
    public Entry getEntry(int index, int chartIndex) {
        // The entry's value is read from position chartIndex of the list, and index is passed as
        // the entry's x index.
        return new Entry(getValueByType(chartIndex), index);
    }

    /**
     * 按下标获取数据值，越界或类型无效时返回 0
     * @param chartIndex
     * @return
     */
    private float getValueByType(int chartIndex) {
        float value = 0;
        try {
            if (valuesList.size() > chartIndex) {
                // The parsed result is discarded. This call only checks that mType's text is an
                // integer, and any failure, including a null mType, lands in the catch and leaves
                // the value at 0.
                Integer.parseInt(mType.toString());

                value = valuesList.get(chartIndex);
            } else {
                value = 0;
            }
        } catch (Exception e) {
            // 无效数据时返回 0
        }

        return value;
    }

    @Override
    public String getDisplayName() {
        return orderName;
    }
}
