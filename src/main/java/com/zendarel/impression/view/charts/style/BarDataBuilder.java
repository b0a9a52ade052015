package com.zendarel.impression.view.charts.style;

import com.github.mikephil.charting_old.c.g;
import com.github.mikephil.charting_old.charts.HorizontalBarChart;
import com.github.mikephil.charting_old.d.h;
import com.github.mikephil.charting_old.d.j;
import com.github.mikephil.charting_old.data.BarEntry;
import com.github.mikephil.charting_old.data.a_2;
import com.github.mikephil.charting_old.data.b_2;

import java.util.ArrayList;
import java.util.List;

public abstract class BarDataBuilder {
    private List<BarEntry> barEntries = new ArrayList<>();
    private List<String> labels = new ArrayList<>();

    private void populateEntries() {
        final int count = getCount();
        barEntries.clear();
        labels.clear();
        for (int i = 0; i < count; i++) {
            // The x index is the position i, so entry i and label i always describe the same bar.
            barEntries.add(new BarEntry(getValue(i), i));
            labels.add(getLabel(i));
        }
    }

    /**
     * Entries and labels are rebuilt from the abstract getters on every call. When getCount() is
     * zero, setData is never called, so no new data reaches the chart.
     */
    public void render(HorizontalBarChart chart) {
        populateEntries();
        chart.zoom(0, 0, 0, 0);
        final b_2 set = new b_2(barEntries, "");
        ChartStyles.styleBarDataSetWithValues(set, 6f, getColor());
        final g y = chart.getAxisRight();
        j axisFormatter = getAxisFormatter();
        if (null != axisFormatter) {
            y.a(axisFormatter);
        }
        List<com.github.mikephil.charting_old.f.b.a_2> dataSets = new ArrayList<>();

        // getCount() is read again here, apart from populateEntries, so it must return the same
        // value both times for the set and the labels to agree.
        if (getCount() > 0) {
            dataSets.add(set);
            final a_2 data = new a_2(labels, dataSets);
            h valueFormatter = getValueFormatter();
            if (null != valueFormatter) {
                data.a(valueFormatter);
            }
            chart.setData(data);
        }

        chart.animateY(900);
    }

    public abstract h getValueFormatter();
    public abstract j getAxisFormatter();
    public abstract String getLabel(int index);
    public abstract float getValue(int index);
    public abstract int getColor();
    public abstract int getCount();
}
