/*
 * Builds a horizontal bar chart through index-based callbacks. populateEntries asks the subclass
 * for a count and then, for each index, a value and a label, placing bar i at x position i. render
 * refills those lists, styles a single data set with the subclass color, applies whichever
 * formatters are non-null, sets the data only when there is at least one item, and then animates.
 */
package com.zendarel.impression.view.charts.style;

import com.github.mikephil.charting_old.components.YAxis;
import com.github.mikephil.charting_old.charts.HorizontalBarChart;
import com.github.mikephil.charting_old.formatter.ValueFormatter;
import com.github.mikephil.charting_old.formatter.YAxisValueFormatter;
import com.github.mikephil.charting_old.data.BarEntry;
import com.github.mikephil.charting_old.data.BarData;
import com.github.mikephil.charting_old.data.BarDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class BarDataBuilder {
    private List<BarEntry> barEntries = new ArrayList<>();
    private List<String> labels = new ArrayList<>();

    private void populateEntries() {
        final int count = getCount();
        // Cleared so each render reflects the current data instead of appending to the previous
        // lists.
        barEntries.clear();
        labels.clear();
        for (int i = 0; i < count; i++) {
            barEntries.add(new BarEntry(getValue(i), i));
            labels.add(getLabel(i));
        }
    }

    public void render(HorizontalBarChart chart) {
        populateEntries();
        chart.zoom(0, 0, 0, 0);
        // One unnamed data set holds every bar.
        final BarDataSet set = new BarDataSet(barEntries, "");
        ChartStyles.styleBarDataSetWithValues(set, 6f, getColor());
        final YAxis y = chart.getAxisRight();
        YAxisValueFormatter axisFormatter = getAxisFormatter();
        if (null != axisFormatter) {
            y.setValueFormatter(axisFormatter);
        }
        List<com.github.mikephil.charting_old.interfaces.datasets.IBarDataSet> dataSets = new ArrayList<>();

        // getCount is called again here; with zero items no data is set, so the chart keeps any
        // data it held before, yet it still animates.
        if (getCount() > 0) {
            dataSets.add(set);
            final BarData data = new BarData(labels, dataSets);
            ValueFormatter valueFormatter = getValueFormatter();
            if (null != valueFormatter) {
                data.setValueFormatter(valueFormatter);
            }
            chart.setData(data);
        }

        chart.animateY(900);
    }

    public abstract ValueFormatter getValueFormatter();
    public abstract YAxisValueFormatter getAxisFormatter();
    public abstract String getLabel(int index);
    public abstract float getValue(int index);
    public abstract int getColor();
    public abstract int getCount();
}
