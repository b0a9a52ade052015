package com.github.mikephil.charting_old.charts;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for MPAndroidChart 2.x: a bar chart (drawn here like the vertical one). */
public class HorizontalBarChart extends BarChart {

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Whether long labels wrap (the app's addition); kept on the x axis. */
    public void setNeedChangeLine(boolean need) {
        xAxis.setNeedChangeLine(need);
    }
}
