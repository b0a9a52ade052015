package com.github.mikephil.charting_old.formatter;

import com.github.mikephil.charting_old.components.YAxis;
import com.github.mikephil.charting_old.data.Entry;
import com.github.mikephil.charting_old.utils.ViewPortHandler;

import java.text.DecimalFormat;

/** Stand-in for MPAndroidChart 2.x: a value with one decimal and a percent sign. */
public class PercentFormatter implements ValueFormatter, YAxisValueFormatter {
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return format.format(value) + " %";
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return format.format(value) + " %";
    }
}
