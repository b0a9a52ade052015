package com.github.mikephil.charting_old.interfaces.datasets;

/** Stand-in for MPAndroidChart 2.x: a data set of this chart type. */
public interface ILineDataSet extends IDataSet {
}
