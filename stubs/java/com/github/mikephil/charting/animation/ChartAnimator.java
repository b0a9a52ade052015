package com.github.mikephil.charting.animation;

/**
 * Stand-in for the chart library (MPAndroidChart 3.x, a renderer): the chart animator, as a type only (the stand-in draws without animation).
 */
public class ChartAnimator {
}
