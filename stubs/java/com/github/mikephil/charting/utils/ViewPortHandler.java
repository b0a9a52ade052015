package com.github.mikephil.charting.utils;

/**
 * Stand-in for the chart library (MPAndroidChart 3.x, a renderer): the view port, as a type only.
 */
public class ViewPortHandler {
}
