/*
 * Turns a list of Bas2PieChartValue items into pie slices. Each slice takes its value and colour
 * straight from the matching item. Its label is the item's own label followed by the value,
 * converted by MiguDataUtil.toPercent, in parentheses.
 */
package cn.zendarel.garnet_data.adapter.bas;

import cn.zendarel.garnet_data.bean.bas.Bas2PieChartValue;

import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.utils.formatter.MiguPercentFormatter;
import com.zendarel.impression.view.charts.style.PieDataBuilder;

import java.util.List;

public class Bas2PieChartAdapter extends PieDataBuilder<Bas2PieChartValue> {

    public Bas2PieChartAdapter(List<Bas2PieChartValue> bean) {

        super(12, bean);
    }

    @Override
    public String getLabel(int index) {
        // getItem(index) is called twice, once for the text and once for the value.
        return getItem(index).getLabel() + "(" + MiguDataUtil.toPercent(getItem(index).getValue()) + ")";
    }

    @Override
    public com.github.mikephil.charting_old.formatter.StringFormatter getLabelFormatter() {
        // No label formatter is supplied; the percentage is already built into the text that
        // getLabel returns.
        return null;
    }

    @Override
    public com.github.mikephil.charting_old.formatter.ValueFormatter getValueFormatter() {
        return new MiguPercentFormatter();
    }

    @Override
    public float getValue(int index) {
        return getItem(index).getValue();
    }

    @Override
    public int getColor(int index) {
        return getItem(index).getColor();
    }

}
