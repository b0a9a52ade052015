package com.github.mikephil.charting_old.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting_old.components.XAxis;
import com.github.mikephil.charting_old.components.YAxis;
import com.github.mikephil.charting_old.data.BarData;
import com.github.mikephil.charting_old.data.BarDataSet;
import com.github.mikephil.charting_old.data.ChartData;
import com.github.mikephil.charting_old.data.Entry;
import com.github.mikephil.charting_old.data.LineData;
import com.github.mikephil.charting_old.data.LineDataSet;
import com.github.mikephil.charting_old.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting_old.interfaces.datasets.IDataSet;
import com.github.mikephil.charting_old.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 2.x: charts with an x axis of labels and a value axis; draws bars
 * side by side per label and lines through the values, with the value texts and the x labels.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet>> extends Chart<T> {
    protected final XAxis xAxis = new XAxis();
    protected final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected boolean drawValueAboveBar = true;
    private float visibleXRangeMaximum;
    private float visibleXRangeMinimum;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setMaxVisibleValueCount(int count) {
    }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        setExtraOffsets(left / density, top / density, right / density, bottom / density);
    }

    public void resetTracking() {
    }

    public void zoom(float scaleX, float scaleY, float x, float y) {
        viewPortHandler.setZoom(viewPortHandler.getScaleX() * Math.max(scaleX, 1f), viewPortHandler.getScaleY() * Math.max(scaleY, 1f));
        invalidate();
    }

    public void fitScreen() {
        viewPortHandler.setZoom(1f, 1f);
        invalidate();
    }

    public void setScaleMinima(float scaleX, float scaleY) {
        viewPortHandler.setZoom(Math.max(scaleX, viewPortHandler.getScaleX()), Math.max(scaleY, viewPortHandler.getScaleY()));
    }

    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
    }

    /** No zoom may show fewer x values than this. */
    public void setVisibleXRangeMinimum(float range) {
        visibleXRangeMinimum = range;
    }

    public void setVisibleYRangeMaximum(float range, YAxis.AxisDependency axis) {
    }

    public void moveViewToX(float xIndex) {
    }

    public void setDrawValueAboveBar(boolean above) {
        drawValueAboveBar = above;
    }

    /** The chart's bars, null when it has none. */
    protected abstract BarData barData();

    /** The chart's lines, null when it has none. */
    protected abstract LineData lineData();

    @Override
    protected void drawChart(Canvas canvas, float left, float top, float right, float bottom) {
        List<String> labels = mData.getXVals();
        int count = labels.size();
        for (IDataSet set : mData.getDataSets()) {
            count = Math.max(count, set.getYVals().size());
        }
        if (count == 0) {
            return;
        }
        float min = Math.min(0f, mData.getYMin());
        float max = Math.max(mData.getYMax(), min + 1f);
        if (!Float.isNaN(axisLeft.getAxisMinValue())) {
            min = axisLeft.getAxisMinValue();
        }
        if (!Float.isNaN(axisLeft.getAxisMaxValue())) {
            max = axisLeft.getAxisMaxValue();
        }
        max += (max - min) * axisLeft.getSpaceTop() / 100f;
        float labelHeight = dp(xAxis.getTextSize()) + dp(4);
        float chartBottom = bottom - labelHeight;
        float slot = (right - left) / count;
        paint.setStrokeWidth(1f);
        paint.setColor(0xFFB0B0B0);
        canvas.drawLine(left, chartBottom, right, chartBottom, paint);
        paint.setTextSize(dp(xAxis.getTextSize()));
        paint.setColor(xAxis.getTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        int step = xAxis.getLabelsToSkip() >= 0 ? xAxis.getLabelsToSkip() + 1 : 1;
        for (int i = 0; i < labels.size(); i += step) {
            canvas.drawText(labels.get(i), left + slot * (i + 0.5f), bottom, paint);
        }
        BarData bars = barData();
        if (bars != null && bars.getDataSetCount() > 0) {
            int sets = bars.getDataSetCount();
            for (int s = 0; s < sets; s++) {
                IBarDataSet set = bars.getDataSets().get(s);
                float space = set instanceof BarDataSet ? ((BarDataSet) set).getBarSpace() : 0.15f;
                float width = slot * (1f - space) / sets;
                for (int i = 0; i < set.getYVals().size(); i++) {
                    Entry e = set.getYVals().get(i);
                    float x0 = left + slot * e.getXIndex() + slot * space / 2 + width * s;
                    float y = y(e.getVal(), min, max, top, chartBottom);
                    paint.setColor(set.getColor(i));
                    canvas.drawRect(x0, Math.min(y, chartBottom), x0 + width, Math.max(y, chartBottom), paint);
                    drawValue(canvas, set, i, s, x0 + width / 2, y - dp(2));
                }
            }
        }
        LineData lines = lineData();
        if (lines != null) {
            for (int s = 0; s < lines.getDataSetCount(); s++) {
                ILineDataSet set = lines.getDataSets().get(s);
                LineDataSet ls = set instanceof LineDataSet ? (LineDataSet) set : null;
                Path path = new Path();
                List<? extends Entry> entries = set.getYVals();
                for (int i = 0; i < entries.size(); i++) {
                    float x = left + slot * (entries.get(i).getXIndex() + 0.5f);
                    float y = y(entries.get(i).getVal(), min, max, top, chartBottom);
                    if (i == 0) {
                        path.moveTo(x, y);
                    } else {
                        path.lineTo(x, y);
                    }
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dp(ls != null ? ls.getLineWidth() : 1f));
                paint.setColor(set.getColor(0));
                canvas.drawPath(path, paint);
                paint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < entries.size(); i++) {
                    float x = left + slot * (entries.get(i).getXIndex() + 0.5f);
                    float y = y(entries.get(i).getVal(), min, max, top, chartBottom);
                    if (ls != null && ls.isDrawCirclesEnabled()) {
                        paint.setColor(ls.getCircleColor());
                        canvas.drawCircle(x, y, dp(ls.getCircleRadius()), paint);
                    }
                    drawValue(canvas, set, i, s, x, y - dp(4));
                }
            }
        }
        paint.setTextAlign(Paint.Align.LEFT);
    }

    private static float y(float value, float min, float max, float top, float bottom) {
        return bottom - (value - min) / (max - min) * (bottom - top);
    }

    private void drawValue(Canvas canvas, IDataSet set, int index, int dataSetIndex, float x, float y) {
        if (set instanceof com.github.mikephil.charting_old.data.DataSet) {
            com.github.mikephil.charting_old.data.DataSet<?> ds = (com.github.mikephil.charting_old.data.DataSet<?>) set;
            if (ds.isDrawValuesEnabled()) {
                paint.setColor(ds.getValueTextColor());
                paint.setTextSize(dp(ds.getValueTextSize()));
                canvas.drawText(ds.formatValue(index, dataSetIndex), x, y, paint);
            }
        }
    }
}
