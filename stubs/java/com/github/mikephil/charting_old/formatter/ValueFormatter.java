package com.github.mikephil.charting_old.formatter;

import com.github.mikephil.charting_old.data.Entry;
import com.github.mikephil.charting_old.utils.ViewPortHandler;

/** Stand-in for MPAndroidChart 2.x: the text drawn for a value. */
public interface ValueFormatter {
    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
