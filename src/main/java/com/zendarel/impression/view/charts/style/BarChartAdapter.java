package com.zendarel.impression.view.charts.style;

import com.github.mikephil.charting_old.charts.BarChart;
import com.github.mikephil.charting_old.d.h;
import com.github.mikephil.charting_old.d.j;
import com.github.mikephil.charting_old.data.BarEntry;
import com.github.mikephil.charting_old.data.a_2;
import com.github.mikephil.charting_old.data.b_2;

import java.util.ArrayList;
import java.util.List;

/**
 * A subclass supplies the values, labels and colours. populateChart turns them into a single bar
 * data set.
 */
public abstract class BarChartAdapter {

    public abstract int getCount();

    public abstract String getLabel(int index);

    public abstract float getValue3(int index);

    public abstract int[] getColors();

    public abstract j getAxisLimit();

    /**
     * The default 0 leaves the visible range unlimited, since only values above 1 are applied.
     */
    protected int getVisibleCount() {
        return 0;
    }

    private List<BarEntry> entries = new ArrayList<>();
    private List<String> labels = new ArrayList<>();

    private void fillData() {
        int count = getCount();

        // The lists are cleared so that calling populateChart again rebuilds the data instead of
        // appending to it.
        entries.clear();
        labels.clear();

        for (int i = 0; i < count; i++) {
            // Each bar's x index is its position i, which matches the label at the same index.
            entries.add(new BarEntry(getValue3(i), i));
            labels.add(getLabel(i));
        }
    }

    public void populateChart(BarChart chart) {
        fillData();
        chart.zoom(0, 0, 0, 0);
        b_2 dataSet = new b_2(entries, "");
        ChartStyles.styleBarDataSetColors(dataSet, 10, getColors());

        j axisLimit = getAxisLimit();
        if(axisLimit != null)
        chart.getAxisLeft().a(axisLimit);

        List<com.github.mikephil.charting_old.f.b.a_2> dataSets = new ArrayList<>();
        dataSets.add(dataSet);
        a_2 barData = new a_2(labels, dataSets);
        h valueFormatter = getValueFormatter();
        if (valueFormatter != null)
            barData.a(valueFormatter);
        chart.setData(barData);


        int visibleCount = getVisibleCount();
        if(visibleCount > 1)
        chart.setVisibleXRangeMaximum(visibleCount);
        // The bars animate vertically over 900 ms.
        chart.animateY(900);
    }

    public abstract h getValueFormatter();
}
