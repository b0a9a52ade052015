package com.github.mikephil.charting.data;

/**
 * Stand-in for the chart library (MPAndroidChart 3.x, a renderer): one bar.
 */
public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
