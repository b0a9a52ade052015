package com.github.mikephil.charting_old.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting_old.data.BarData;
import com.github.mikephil.charting_old.data.LineData;

/** Stand-in for MPAndroidChart 2.x: a line chart. */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected BarData barData() {
        return null;
    }

    @Override
    protected LineData lineData() {
        return mData;
    }
}
