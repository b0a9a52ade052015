package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

/**
 * Stand-in for the chart library (MPAndroidChart, a renderer): formats a y-axis label.
 */
public interface YAxisValueFormatter {
    String getFormattedValue(float value, YAxis yAxis);
}
