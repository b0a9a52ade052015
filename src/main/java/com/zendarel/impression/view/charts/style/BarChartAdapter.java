/*
 * Fills a charting-library bar chart from data a subclass supplies by index. populateChart does
 * all the work: it rebuilds the entry and label lists from getCount, getValue3 and getLabel, and
 * wraps them in one data set coloured through ChartStyles. It then applies the optional axis and
 * value formatters, sets the data, limits the visible range and animates the bars vertically.
 */
package com.zendarel.impression.view.charts.style;

import com.github.mikephil.charting_old.charts.BarChart;
import com.github.mikephil.charting_old.formatter.ValueFormatter;
import com.github.mikephil.charting_old.formatter.YAxisValueFormatter;
import com.github.mikephil.charting_old.data.BarEntry;
import com.github.mikephil.charting_old.data.BarData;
import com.github.mikephil.charting_old.data.BarDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class BarChartAdapter {

    public abstract int getCount();

    public abstract String getLabel(int index);

    public abstract float getValue3(int index);

    public abstract int[] getColors();

    public abstract YAxisValueFormatter getAxisLimit();

    /**
     * The default 0 makes populateChart skip the visible-range limit, which is applied only for
     * values above 1.
     */
    protected int getVisibleCount() {
        return 0;
    }

    private List<BarEntry> entries = new ArrayList<>();
    private List<String> labels = new ArrayList<>();

    private void fillData() {
        int count = getCount();

        // Cleared on each call so that calling populateChart again does not add to the earlier
        // data.
        entries.clear();
        labels.clear();

        for (int i = 0; i < count; i++) {
            // The x index i ties each bar to the label at the same position in labels.
            entries.add(new BarEntry(getValue3(i), i));
            labels.add(getLabel(i));
        }
    }

    public void populateChart(BarChart chart) {
        fillData();
        chart.zoom(0, 0, 0, 0);
        BarDataSet dataSet = new BarDataSet(entries, "");
        ChartStyles.styleBarDataSetColors(dataSet, 10, getColors());

        YAxisValueFormatter axisLimit = getAxisLimit();
        // When the formatter is null, the chart's current left-axis formatter is kept.
        if(axisLimit != null)
        chart.getAxisLeft().setValueFormatter(axisLimit);

        List<com.github.mikephil.charting_old.interfaces.datasets.IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);
        BarData barData = new BarData(labels, dataSets);
        ValueFormatter valueFormatter = getValueFormatter();
        if (valueFormatter != null)
            barData.setValueFormatter(valueFormatter);
        chart.setData(barData);


        int visibleCount = getVisibleCount();
        if(visibleCount > 1)
        chart.setVisibleXRangeMaximum(visibleCount);
        chart.animateY(900);
    }

    public abstract ValueFormatter getValueFormatter();
}
