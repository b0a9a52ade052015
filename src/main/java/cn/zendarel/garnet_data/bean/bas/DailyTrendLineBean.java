/*
 * Line chart point bean holding a name, an int date and rows of float values. getEntry picks one
 * value using the row index and the column given by the inherited mType.
 */
package cn.zendarel.garnet_data.bean.bas;

import android.database.Cursor;

import com.github.mikephil.charting_old.data.Entry;
import com.zendarel.impression.view.charts.bean.BaseLineBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DailyTrendLineBean extends BaseLineBean {

    public String name;

    public int date;
    /**
     * 存放着多条参数值等待存储
     */
    private List<float[]> valuesList;

    public DailyTrendLineBean(String name, int date) {
        this.name = name;
        this.date = date;
        this.valuesList = new ArrayList<>();
    }

    public List<float[]> getValuesList() {
        return valuesList;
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
     * @param index 小时数
     * @return
     */
    public Entry getEntry(int index, int dataType) {
        // The looked-up value is paired with index, the hour, as the Entry's position.
        float value = getValueByType(dataType);
        return new Entry(value, index);
    }

    /**
     * 根据数据类型从当前值列表中得到值
     *
     * @param dataType
     * @return
     */
    private float getValueByType(int dataType) {
        // The row at dataType is used only if it exists, and the mType text gives the column. With
        // rows [[1,2,3],[4,5,6]], dataType 1 and mType "2", the value is 6. A null or non-numeric
        // mType, a row that is too short, or a negative index throws, and the catch leaves the
        // value at 0.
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

    @Override
    public float getValue() {
        // Returns the int date as the chart value, while name serves as the label.
        return date;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

}
