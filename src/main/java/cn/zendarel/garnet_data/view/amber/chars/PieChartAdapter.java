/*
 * Adapts a list of PieCharValue items to the pie builder, with slice values shown through
 * PercentFormatter. A slice's label, value and colour are all read from the item at the same index
 * via getItem, so the three always stay aligned.
 */
package cn.zendarel.garnet_data.view.amber.chars;

import cn.zendarel.garnet_data.bean.amber.control.PieCharValue;

import com.github.mikephil.charting_old.formatter.PercentFormatter;
import com.github.mikephil.charting_old.formatter.StringFormatter;
import com.github.mikephil.charting_old.formatter.ValueFormatter;
import com.zendarel.impression.view.charts.style.PieDataBuilder;

import java.util.List;

public class PieChartAdapter extends PieDataBuilder<PieCharValue> {

    public PieChartAdapter(List<PieCharValue> list) {
        super(12, list);
    }

    @Override
    public String getLabel(int index) {
        return getItem(index).getLabel();
    }

    @Override
    public float getValue(int index) {
        return getItem(index).getValue();
    }

    @Override
    public int getColor(int index) {
        return getItem(index).getColor();
    }

    @Override
    public ValueFormatter getValueFormatter() {
        return new PercentFormatter();
    }

    @Override
    public StringFormatter getLabelFormatter() {
        return null;
    }
}
