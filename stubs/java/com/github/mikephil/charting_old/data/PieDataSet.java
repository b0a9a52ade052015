package com.github.mikephil.charting_old.data;

import com.github.mikephil.charting_old.interfaces.datasets.IPieDataSet;

import java.util.List;

/** Stand-in for MPAndroidChart 2.x: the slices of a pie. */
public class PieDataSet extends DataSet<Entry> implements IPieDataSet {
    private float sliceSpace;

    public PieDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setSliceSpace(float space) {
        sliceSpace = space;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }
}
