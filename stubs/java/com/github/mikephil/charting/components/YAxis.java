package com.github.mikephil.charting.components;

/**
 * Stand-in for the chart library (MPAndroidChart 3.x, a renderer): the y axis, as a type only.
 */
public class YAxis {
}
