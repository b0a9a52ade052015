package com.github.mikephil.charting.interfaces.datasets;

/**
 * Stand-in for the chart library (MPAndroidChart 3.x, a renderer): a bar data set, as the bar data holds it.
 */
public interface IBarDataSet {
}
