/*
 * Line chart bean that stores a name, a date string and rows of float values. It labels points by
 * formatting date through DataFormatter. It reads plotted values by row and by the column that the
 * inherited mType gives.
 */
package cn.zendarel.garnet_data.bean.bas;

import android.database.Cursor;

import cn.zendarel.garnet_data.comparator.DataFormatter;

import com.github.mikephil.charting_old.data.Entry;
import com.zendarel.impression.view.charts.bean.BaseLineBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述 ：通用折线图  -- 用于模块一
 */

public class LineBean extends BaseLineBean {

    public String name;

    public String date;
    /**
     * 存放着多条参数值等待存储
     */
    private List<float[]> valuesList;

    public LineBean(String name, String date) {
        this.name = name;
        this.date = date;
        this.valuesList = new ArrayList<>();
    }

    public List<float[]> getValuesList() {
        return valuesList;
    }

    @Override
    public float getValue() {
        // Always returns 0; the plotted values come from getEntry instead.
        return 0;
    }

    @Override
    public String getDisplayName() {
        // The label is the formatted date rather than name.
        return DataFormatter.dealTimeString(date);
    }

    /**
     * 添加一条数值列表
     *
     * @param values
     */
    public void addValueLines(float[] values) {
        this.valuesList.add(values);

    }

    /**
     * 得到图形点数值实体
     *
     * @param date
     * @return
     */
    public Entry getEntry(int date, int dataType) {
        // The date parameter shadows the date field; here it is the int x position passed to the
        // Entry.
        float value = getValueByType(dataType);
        return new Entry(value, date);
    }


    /**
     * 根据数据类型从当前值列表中得到值
     *
     * @param dataType
     * @return
     */
    private float getValueByType(int dataType) {
        // Uses the same lookup as the daily trend bean: row dataType, column mType. For example,
        // rows [[5,7]] with dataType 0 and mType "1" give 7. A missing row returns 0, and any
        // thrown error, such as a bad mType or a short row, also gives 0.
        float value = 0;
        try {
            if (valuesList.size() > dataType) {
                int pos = Integer.parseInt(mType.toString());
                value = valuesList.get(dataType)[pos];
            } else {
                value = 0;
            }
        } catch (Exception e) {

        }
        return value;
    }

    @Override
    public void parse(Cursor cursor) {

    }

    @Override
    public void parse(JSONObject jsonObject) {

    }

}
