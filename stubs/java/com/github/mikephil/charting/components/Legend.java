package com.github.mikephil.charting.components;

/**
 * Stand-in for the chart library (MPAndroidChart 3.x, a renderer): the chart's legend.
 */
public class Legend extends ComponentBase {
}
