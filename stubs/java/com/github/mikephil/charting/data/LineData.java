package com.github.mikephil.charting.data;

/**
 * Stand-in for the chart library (MPAndroidChart 3.x, a renderer): the line sets of a chart.
 */
public class LineData extends ChartData<LineDataSet> {
}
