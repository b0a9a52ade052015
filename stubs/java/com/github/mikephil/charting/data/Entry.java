package com.github.mikephil.charting.data;

/**
 * Stand-in for the chart library (MPAndroidChart 3.x, a renderer): a chart entry, as a type only.
 */
public class Entry {
}
