package com.github.mikephil.charting_old.listener;

import com.github.mikephil.charting_old.data.Entry;
import com.github.mikephil.charting_old.highlight.Highlight;

/** Stand-in for MPAndroidChart 2.x: told when a tap selects a value or selects none. */
public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, int dataSetIndex, Highlight h);

    void onNothingSelected();
}
