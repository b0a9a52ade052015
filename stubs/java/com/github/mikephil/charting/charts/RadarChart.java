package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;

/**
 * Stand-in for the chart library (MPAndroidChart 3.x, a renderer): a radar (web) chart; each set is drawn as one polygon over the y axis range.
 */
public class RadarChart extends PieRadarChartBase<RadarData> {
    private YAxis mYAxis;
    private float mWebLineWidth = 2.5f;

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mYAxis = new YAxis();
    }

    public YAxis getYAxis() {
        return mYAxis;
    }

    public void setWebLineWidth(float width) {
        mWebLineWidth = width;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float max = mYAxis.mAxisMaximum > mYAxis.mAxisMinimum ? mYAxis.mAxisMaximum : 1f;
        float r = Math.min(getWidth(), getHeight()) / 2f;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mWebLineWidth);
        for (RadarDataSet set : mData.getDataSets()) {
            int n = set.getEntryCount();
            Path path = new Path();
            for (int i = 0; i < n; i++) {
                double a = Math.toRadians(mRotationAngle + 360.0 * i / n);
                float d = Math.min(set.getEntryForIndex(i).getY(), max) / max * r;
                float px = getWidth() / 2f + (float) Math.cos(a) * d;
                float py = getHeight() / 2f + (float) Math.sin(a) * d;
                if (i == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            path.close();
            mPaint.setColor(set.getColor(0));
            canvas.drawPath(path, mPaint);
        }
    }
}
