/*
 * Supplies a single-color bar chart of health scores, one bar per HealthDataBean labelled with its
 * app name. Values come from getValue3, point labels show the raw float, and axis labels show the
 * integer part followed by a fixed suffix character.
 */
package cn.zendarel.garnet_data.view.bas.adapter;

import android.content.Context;

import cn.zendarel.garnet_data.bean.bas.second.HealthDataBean;

import com.github.mikephil.charting_old.components.YAxis;
import com.github.mikephil.charting_old.formatter.ValueFormatter;
import com.github.mikephil.charting_old.formatter.YAxisValueFormatter;
import com.github.mikephil.charting_old.data.Entry;
import com.zendarel.impression.R;
import com.zendarel.impression.view.charts.style.BarChartAdapter;

import java.util.ArrayList;
import java.util.List;

public class HealthyCharAdapter extends BarChartAdapter {

    private Context mContext;
    private List<HealthDataBean> items;

    public HealthyCharAdapter(Context context) {
        mContext = context;
        items = new ArrayList<>();
    }

    /**
     * Appends rather than replaces, so calling it twice keeps both batches; a null list throws.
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
    public ValueFormatter getValueFormatter() {
        return new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                    com.github.mikephil.charting_old.utils.ViewPortHandler viewPortHandler) {
                // String concatenation keeps the float form, so a score of 85 shows as 85.0.
                return value + "";
            }
        };
    }

    @Override
    public int[] getColors() {
        return new int[]{mContext.getResources().getColor(R.color.sol_bar_item_color)};
    }

    @Override
    public YAxisValueFormatter getAxisLimit() {
        return new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis axis) {
                // The cast truncates toward zero: 72.9 becomes 72 before the suffix is added.
                return (int) value + "分";
            }
        };
    }

    @Override
    protected int getVisibleCount() {
        // Returned to the base adapter as the visible count, 5 here.
        return 5;
    }
}
