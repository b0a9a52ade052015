package com.github.mikephil.charting_old.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting_old.data.BarData;
import com.github.mikephil.charting_old.data.LineData;

/** Stand-in for MPAndroidChart 2.x: a bar chart. */
public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawHighlightArrow(boolean enabled) {
    }

    @Override
    protected BarData barData() {
        return mData;
    }

    @Override
    protected LineData lineData() {
        return null;
    }
}
