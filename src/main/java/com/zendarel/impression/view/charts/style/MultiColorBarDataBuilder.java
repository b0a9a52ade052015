package com.zendarel.impression.view.charts.style;

import com.github.mikephil.charting_old.charts.BarChart;
import com.github.mikephil.charting_old.data.BarData;
import com.github.mikephil.charting_old.data.BarDataSet;
import com.github.mikephil.charting_old.data.BarEntry;
import com.github.mikephil.charting_old.formatter.ValueFormatter;
import com.github.mikephil.charting_old.formatter.YAxisValueFormatter;
import com.github.mikephil.charting_old.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/** Bars from the subclass's values and labels, coloured in turn by its colours, getVisibleCount() of them in view at once. */
public abstract class MultiColorBarDataBuilder {

    public void bindBarChart(BarChart chart) {
        int count = getCount();
        List<BarEntry> entries = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            entries.add(new BarEntry(getValue(i), i));
            labels.add(getLabel(i));
        }
        if (count == 0) {
            chart.clear();
            return;
        }
        BarDataSet set = new BarDataSet(entries, "");
        set.setColors(getColors());
        List<IBarDataSet> sets = new ArrayList<>();
        sets.add(set);
        BarData data = new BarData(labels, sets);
        ValueFormatter valueFormatter = getValueFormatter();
        if (valueFormatter != null) {
            data.setValueFormatter(valueFormatter);
        }
        YAxisValueFormatter axisFormatter = getAxisLimit();
        if (axisFormatter != null) {
            chart.getAxisLeft().setValueFormatter(axisFormatter);
        }
        chart.setData(data);
        chart.setVisibleXRangeMaximum(getVisibleCount());
        chart.animateY(900);
    }

    public abstract int getCount();
    public abstract float getValue(int index);
    public abstract String getLabel(int index);
    public abstract ValueFormatter getValueFormatter();
    public abstract int[] getColors();
    public abstract YAxisValueFormatter getAxisLimit();

    protected abstract int getVisibleCount();
}
