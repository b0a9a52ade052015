package com.github.mikephil.charting_old.data;

import com.github.mikephil.charting_old.interfaces.datasets.IDataSet;

import java.util.List;

/** Stand-in for MPAndroidChart 2.x: bar and line data drawn in one chart. */
public class CombinedData extends ChartData<IDataSet> {
    private BarData barData;
    private LineData lineData;

    public CombinedData(List<String> xVals) {
        super(xVals);
    }

    public void setData(BarData data) {
        barData = data;
        dataSets.addAll(data.getDataSets());
    }

    public void setData(LineData data) {
        lineData = data;
        dataSets.addAll(data.getDataSets());
    }

    public BarData getBarData() {
        return barData;
    }

    public LineData getLineData() {
        return lineData;
    }
}
