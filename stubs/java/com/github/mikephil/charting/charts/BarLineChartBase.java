package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Stand-in for the chart library (MPAndroidChart 3.x, a renderer): a chart with x and y axes; bars are drawn as rectangles and lines as polylines
 * over the x range of the x axis.
 */
public abstract class BarLineChartBase<T extends ChartData> extends Chart<T> {
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected float mVisibleXRangeMinimum;
    protected float mVisibleXRangeMaximum;
    protected float mScaleX = 1f;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis();
        mAxisRight = new YAxis();
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void fitScreen() {
        mScaleX = 1f;
    }

    public void zoom(float scaleX, float scaleY, float x, float y) {
        mScaleX *= scaleX;
    }

    public void setVisibleXRangeMinimum(float minXRange) {
        mVisibleXRangeMinimum = minXRange;
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
    }

    public void setVisibleXRange(float minXRange, float maxXRange) {
        mVisibleXRangeMinimum = minXRange;
        mVisibleXRangeMaximum = maxXRange;
    }

    public void moveViewToX(float xValue) {
    }

    /**
     * The x value under a touch, from the x axis range laid over the view width.
     */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || getWidth() == 0) {
            return null;
        }
        float[] range = xRange();
        return new Highlight(range[0] + x / getWidth() * (range[1] - range[0]), 0f, 0);
    }

    private float[] xRange() {
        float min = mXAxis.mAxisMinimum;
        float max = mXAxis.mAxisMaximum;
        if (max <= min) {
            min = 0f;
            max = 0f;
            for (Object set : mData.getDataSets()) {
                max = Math.max(max, ((DataSet) set).getEntryCount());
            }
        }
        return new float[]{min, max};
    }

    @Override
    protected void drawData(Canvas canvas) {
        float[] x = xRange();
        // the y range of each axis (left, right), from 0 to the extremes of its sets
        float[][] y = new float[2][2];
        for (Object o : mData.getDataSets()) {
            DataSet set = (DataSet) o;
            float[] r = y[set.getAxisDependency() == YAxis.AxisDependency.LEFT ? 0 : 1];
            if (set.getEntryCount() > 0) {
                r[0] = Math.min(r[0], set.getYMin());
                r[1] = Math.max(r[1], set.getYMax());
            }
        }
        if (x[1] <= x[0]) {
            return;
        }
        float sx = getWidth() / (x[1] - x[0]);
        float barWidth = mData instanceof BarData ? ((BarData) mData).getBarWidth() : 0.4f;
        for (Object o : mData.getDataSets()) {
            DataSet set = (DataSet) o;
            float[] r = y[set.getAxisDependency() == YAxis.AxisDependency.LEFT ? 0 : 1];
            if (r[1] <= r[0]) {
                continue;
            }
            float yMin = r[0];
            float sy = getHeight() / (r[1] - r[0]);
            mPaint.setColor(set.getColor(0));
            if (set instanceof BarDataSet) {
                mPaint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    float left = (e.getX() - barWidth / 2f - x[0]) * sx;
                    canvas.drawRect(left, getHeight() - (e.getY() - yMin) * sy, left + barWidth * sx, getHeight() + yMin * sy, mPaint);
                }
            } else if (set instanceof LineDataSet) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(((LineDataSet) set).getLineWidth());
                for (int i = 1; i < set.getEntryCount(); i++) {
                    Entry a = set.getEntryForIndex(i - 1);
                    Entry b = set.getEntryForIndex(i);
                    canvas.drawLine((a.getX() - x[0]) * sx, getHeight() - (a.getY() - yMin) * sy,
                            (b.getX() - x[0]) * sx, getHeight() - (b.getY() - yMin) * sy, mPaint);
                }
            }
        }
    }
}
