package com.github.mikephil.charting_old.data;

import com.github.mikephil.charting_old.interfaces.datasets.IBarDataSet;

import java.util.List;

/** Stand-in for MPAndroidChart 2.x: bar data sets, drawn side by side per x label. */
public class BarData extends ChartData<IBarDataSet> {
    private float groupSpace = 80f;

    public BarData() {
        super();
    }

    public BarData(List<String> xVals) {
        super(xVals);
    }

    public BarData(List<String> xVals, List<? extends IBarDataSet> dataSets) {
        super(xVals, dataSets);
    }

    public BarData(List<String> xVals, IBarDataSet dataSet) {
        super(xVals, dataSet);
    }

    /** The gap between groups of bars, in percent of a bar's width. */
    public void setGroupSpace(float percent) {
        groupSpace = percent;
    }

    public float getGroupSpace() {
        return groupSpace;
    }
}
