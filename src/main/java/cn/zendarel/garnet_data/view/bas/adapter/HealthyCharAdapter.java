package cn.zendarel.garnet_data.view.bas.adapter;

import android.content.Context;

import cn.zendarel.garnet_data.bean.bas.second.HealthDataBean;

import com.github.mikephil.charting_old.c.g;
import com.github.mikephil.charting_old.d.h;
import com.github.mikephil.charting_old.d.j;
import com.github.mikephil.charting_old.data.Entry;
import com.zendarel.impression.R;
import com.zendarel.impression.view.charts.style.BarChartAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar chart of health scores, with one bar per app labelled by its app name.
 */
public class HealthyCharAdapter extends BarChartAdapter {

    private Context mContext;
    private List<HealthDataBean> items;

    public HealthyCharAdapter(Context context) {
        mContext = context;
        items = new ArrayList<>();
    }

    /**
     * Appends rather than replaces, so repeated calls add to the bars already held.
     */
    public void addData(List<HealthDataBean> data) {
        items.addAll(data);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public float getValue3(int position) {
        HealthDataBean bean = items.get(position);
        return (bean.getHealthScore());
    }

    @Override
    public String getLabel(int position) {
        return items.get(position).getAppName();
    }


    @Override
    public h getValueFormatter() {
        return new h() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                    com.github.mikephil.charting_old.j.h viewPortHandler) {
                // Plain float text, so a score of 87 shows as "87.0".
                return value + "";
            }
        };
    }

    @Override
    public int[] getColors() {
        return new int[]{mContext.getResources().getColor(R.color.sol_bar_item_color)};
    }

    @Override
    public j getAxisLimit() {
        return new j() {
            @Override
            public String getFormattedValue(float value, g axis) {
                // Axis labels drop the fraction toward zero and append 分, so 87.9 shows as 87分.
                return (int) value + "分";
            }
        };
    }

    @Override
    protected int getVisibleCount() {
        // Five bars are in view at once. The rest are reached by scrolling.
        return 5;
    }
}
