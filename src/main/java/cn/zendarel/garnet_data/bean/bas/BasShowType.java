/*
 * Chart bean that plots one of two activity figures for a show type, chosen through the inherited
 * mType, and labels the point with showType. Its parse methods do nothing.
 */
package cn.zendarel.garnet_data.bean.bas;

import android.database.Cursor;

import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.view.charts.bean.BaseLineBean;

import org.json.JSONObject;

/**
 * 描述 ：详细信息类型指标显示各类新增用户的数据
 */

public class BasShowType extends BaseLineBean {
    public BasShowType() {
    }

    @Override
    public void parse(Cursor cursor) {

    }

    @Override
    public void parse(JSONObject jsonObject) {

    }

    public String showType;
    public float monthAct;//月活跃
    public float dayActive;//昨日活跃
    public int showTypeSort;

    public BasShowType(String showType, float monthAct, float dayActive) {
        this.showType = showType;
        this.monthAct = monthAct;
        this.dayActive = dayActive;
    }

    /**
     * Leaves dayActive at 0, so a bean built here plots 0 when type 37 is selected.
     */
    public BasShowType(String showType, float monthAct) {
        this.showType = showType;
        this.monthAct = monthAct;
    }

    @Override
    public float getValue() {
        if (mType != null) {
            int type = AndroidUtils.strToInteger(mType.toString());
            // Type 37 plots dayActive and type 40 plots monthAct; any other code, or a null mType,
            // falls through to return 0.
            switch (type) {
                case 37://昨日活跃
                    return dayActive;
                case 40://月活跃
                    return monthAct;
            }
        }
        return 0;
    }

    @Override
    public String getDisplayName() {
        return showType;
    }
}
