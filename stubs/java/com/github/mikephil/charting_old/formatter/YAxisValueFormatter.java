package com.github.mikephil.charting_old.formatter;

import com.github.mikephil.charting_old.components.YAxis;

/** Stand-in for MPAndroidChart 2.x: the text of a y axis label. */
public interface YAxisValueFormatter {
    String getFormattedValue(float value, YAxis yAxis);
}
