/*
 * Feeds a fixed array of bar values and labels into the chart builder. Bar values and Y-axis ticks
 * are both formatted with MiguDataUtil.dataDeal, and every bar is coloured from one colour
 * resource.
 */
package cn.zendarel.garnet_data.view.amber.chars;

import android.content.Context;

import com.github.mikephil.charting_old.components.YAxis;
import com.github.mikephil.charting_old.formatter.ValueFormatter;
import com.github.mikephil.charting_old.formatter.YAxisValueFormatter;
import com.github.mikephil.charting_old.data.Entry;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.view.charts.style.BarDataBuilder;

public class BarChartAdapter extends BarDataBuilder {
    private Context mContext;
    private String[] labels;
    /**
     * Indexed in parallel with labels, and its length alone sets the bar count.
     */
    private float[] values;

    public BarChartAdapter(Context context, float[] values, String[] labels) {
        this.mContext = context;
        this.values = values;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        return values.length;
    }

    @Override
    public float getValue(int index) {
        return values[index];
    }

    @Override
    public String getLabel(int index) {
        // Labels cycle when there are fewer of them than values: with 5 values and 3 labels, index
        // 4 gets labels[1]. An empty labels array makes the modulo throw ArithmeticException.
        return labels[index % labels.length];
    }

    @Override
    public ValueFormatter getValueFormatter() {
        return new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting_old.utils.ViewPortHandler viewPortHandler) {
                return MiguDataUtil.dataDeal(value);
            }
        };
    }

    @Override
    public YAxisValueFormatter getAxisFormatter() {
        return new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis axis) {
                return MiguDataUtil.dataDeal(value);
            }
        };
    }


    @Override
    public int getColor() {
        // Looked up from the context's resources on each call.
        return mContext.getResources().getColor(R.color.sol_bar_item_color);
    }
}
