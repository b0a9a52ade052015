package com.github.mikephil.charting_old.data;

import com.github.mikephil.charting_old.interfaces.datasets.IPieDataSet;

import java.util.List;

/** Stand-in for MPAndroidChart 2.x: one pie data set with a label per slice. */
public class PieData extends ChartData<IPieDataSet> {

    public PieData(List<String> xVals, IPieDataSet dataSet) {
        super(xVals, dataSet);
    }

    public IPieDataSet getDataSet() {
        return dataSets.isEmpty() ? null : dataSets.get(0);
    }
}
