package com.github.mikephil.charting_old.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting_old.data.BarData;
import com.github.mikephil.charting_old.data.CombinedData;
import com.github.mikephil.charting_old.data.LineData;

/** Stand-in for MPAndroidChart 2.x: bars and lines in one chart. */
public class CombinedChart extends BarLineChartBase<CombinedData> {

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected BarData barData() {
        return mData.getBarData();
    }

    @Override
    protected LineData lineData() {
        return mData.getLineData();
    }
}
