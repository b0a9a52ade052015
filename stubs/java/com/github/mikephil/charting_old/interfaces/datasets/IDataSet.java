package com.github.mikephil.charting_old.interfaces.datasets;

import com.github.mikephil.charting_old.data.Entry;
import com.github.mikephil.charting_old.formatter.ValueFormatter;

import java.util.List;

/** Stand-in for MPAndroidChart 2.x: a labelled series of entries with its colours. */
public interface IDataSet {
    String getLabel();

    List<? extends Entry> getYVals();

    int getColor(int index);

    void setValueFormatter(ValueFormatter formatter);
}
