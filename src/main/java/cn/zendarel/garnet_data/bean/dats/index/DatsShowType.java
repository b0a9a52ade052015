/*
 * A chart bar for one display type, holding a label and three counts; getValue picks which count
 * to plot from the base class's mType.
 */
package cn.zendarel.garnet_data.bean.dats.index;

import android.database.Cursor;

import com.zendarel.impression.view.charts.bean.BaseLineBean;

import org.json.JSONObject;

/**
 * dats界面的类型相关数据
 */
public class DatsShowType extends BaseLineBean {
    //显示名称
    public String showType;
    //排序id
    public int showTypeSort;
    //已拨测
    public int accessed;
    //重大故障
    public int notAccess;
    //性能劣化
    public int notDialTest;

    @Override
    public void parse(JSONObject jsonObject) {

    }

    @Override
    public void parse(Cursor cursor) {

    }

    public DatsShowType(String showType, int accessed, int notAccess, int notDialTest) {
        this.showType = showType;
        this.accessed = accessed;
        this.notAccess = notAccess;
        this.notDialTest = notDialTest;
    }

    @Override
    public float getValue() {
        if (mType == null) {
            return 0;
        } else {
            // mType's text form is parsed as an int, so a value whose string is "2" yields
            // notAccess and "4" yields notDialTest. Any other number, such as 3, yields 0, and
            // non-numeric text makes Integer.parseInt throw NumberFormatException.
            switch (Integer.parseInt(mType.toString())) {
                case 1:
                    return accessed;
                case 2:
                    return notAccess;
                case 4:
                    return notDialTest;
                default:
                    return 0;
            }
        }
    }

    @Override
    public String getDisplayName() {
        return showType;
    }

    public DatsShowType() {
    }
}
