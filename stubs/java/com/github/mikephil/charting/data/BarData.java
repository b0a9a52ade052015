package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * Stand-in for the chart library (MPAndroidChart 3.x, a renderer): the bar sets of a chart and the bar width.
 */
public class BarData extends ChartData<IBarDataSet> {
    private float mBarWidth = 0.85f;

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    /**
     * Places the sets side by side: at each x, set i starts at fromX + groupSpace / 2 + i * (width + barSpace).
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        for (int i = 0; i < mDataSets.size(); i++) {
            BarDataSet set = (BarDataSet) mDataSets.get(i);
            for (int k = 0; k < set.getEntryCount(); k++) {
                BarEntry e = set.getEntryForIndex(k);
                set.mValues.set(k, new BarEntry(fromX + k + groupSpace / 2f + i * (mBarWidth + barSpace) + mBarWidth / 2f, e.getY()));
            }
        }
    }
}
