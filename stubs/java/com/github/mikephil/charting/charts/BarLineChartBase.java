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
 * over the x range of the x axis, with the x axis's formatted labels below them (as many as its label count and the width allow) and
 * each bar's formatted value above it where its set draws values.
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
        if (max <= min) {   // each entry index in the middle of a slot of its own
            min = -0.5f;
            max = -0.5f;
            for (Object set : mData.getDataSets()) {
                max = Math.max(max, ((DataSet) set).getEntryCount() - 0.5f);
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
        float height = getHeight() - drawXLabels(canvas, x, sx);
        float barWidth = mData instanceof BarData ? ((BarData) mData).getBarWidth() : 0.4f;
        float top = 0f;   // room above the highest bar for its value
        for (Object o : mData.getDataSets()) {
            DataSet set = (DataSet) o;
            if (set.isDrawValuesEnabled() && set.getValueFormatter() != null) {
                top = Math.max(top, 1.5f * set.getValueTextSize() * getResources().getDisplayMetrics().density);
            }
        }
        for (Object o : mData.getDataSets()) {
            DataSet set = (DataSet) o;
            float[] r = y[set.getAxisDependency() == YAxis.AxisDependency.LEFT ? 0 : 1];
            if (r[1] <= r[0]) {
                continue;
            }
            float yMin = r[0];
            float sy = (height - top) / (r[1] - r[0]);
            mPaint.setColor(set.getColor(0));
            if (set instanceof BarDataSet) {
                mPaint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    float left = (e.getX() - barWidth / 2f - x[0]) * sx;
                    canvas.drawRect(left, height - (e.getY() - yMin) * sy, left + barWidth * sx, height + yMin * sy, mPaint);
                }
                drawValues(canvas, set, x[0], sx, height, yMin, sy);
            } else if (set instanceof LineDataSet) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(((LineDataSet) set).getLineWidth());
                for (int i = 1; i < set.getEntryCount(); i++) {
                    Entry a = set.getEntryForIndex(i - 1);
                    Entry b = set.getEntryForIndex(i);
                    canvas.drawLine((a.getX() - x[0]) * sx, height - (a.getY() - yMin) * sy,
                            (b.getX() - x[0]) * sx, height - (b.getY() - yMin) * sy, mPaint);
                }
            }
        }
    }

    /** The x axis's labels at the whole x values, in a band at the bottom; returns the band's height (0 without a formatter). */
    private float drawXLabels(Canvas canvas, float[] x, float sx) {
        if (!mXAxis.isEnabled() || mXAxis.getValueFormatter() == null) {
            return 0f;
        }
        float density = getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mXAxis.getTextColor());
        mPaint.setTextSize(mXAxis.getTextSize() * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
        float band = mPaint.getFontSpacing() * 1.5f;
        int first = (int) Math.ceil(x[0]);
        int last = (int) Math.floor(x[1]);
        float widest = 0f;
        for (int i = first; i <= last; i++) {
            widest = Math.max(widest, mPaint.measureText(mXAxis.getFormattedLabel(i)));
        }
        int step = Math.max(1, (int) Math.ceil((widest + 8 * density) / sx));
        step = Math.max(step, (int) Math.ceil((last - first + 1) / (float) Math.max(1, mXAxis.getLabelCount())));
        for (int i = first; i <= last; i += step) {
            String label = mXAxis.getFormattedLabel(i);
            float half = mPaint.measureText(label) / 2f;
            float cx = Math.max(half, Math.min(getWidth() - half, (i - x[0]) * sx));   // the end labels stay inside the chart
            canvas.drawText(label, cx, getHeight() - band / 3f, mPaint);
        }
        return band;
    }

    private void drawValues(Canvas canvas, DataSet set, float x0, float sx, float height, float yMin, float sy) {
        if (!set.isDrawValuesEnabled() || set.getValueFormatter() == null) {
            return;
        }
        mPaint.setColor(set.getValueTextColor());
        mPaint.setTextSize(set.getValueTextSize() * getResources().getDisplayMetrics().density);
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float top = height - (e.getY() - yMin) * sy;
            canvas.drawText(set.getValueFormatter().getFormattedValue(e.getY(), e, 0, mViewPortHandler), (e.getX() - x0) * sx,
                    Math.max(mPaint.getTextSize(), top - mPaint.getTextSize() / 3f), mPaint);
        }
    }
}
