package com.github.mikephil.charting_old.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting_old.components.Legend;
import com.github.mikephil.charting_old.data.ChartData;
import com.github.mikephil.charting_old.data.Entry;
import com.github.mikephil.charting_old.highlight.Highlight;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting_old.interfaces.datasets.IDataSet;
import com.github.mikephil.charting_old.utils.ViewPortHandler;

/**
 * Stand-in for MPAndroidChart 2.x (the app's old copy, not served; a chart renderer): keeps the
 * data it is handed and draws it plainly, with the no-data text when there is none and a legend
 * row of the data set labels.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet>> extends View {
    protected T mData;
    protected String noDataText = "No chart data available.";
    protected String description = "";
    protected float descriptionTextSize = 12f;
    protected final Legend legend = new Legend();
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;
    protected boolean touchEnabled = true;
    protected boolean highlightPerTap = true;
    protected final float[] extraOffsets = new float[4];
    protected OnChartValueSelectedListener selectionListener;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void clear() {
        mData = null;
        invalidate();
    }

    public boolean isEmpty() {
        return mData == null || mData.getDataSetCount() == 0;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public String getNoDataText() {
        return noDataText;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionTextSize(float size) {
        descriptionTextSize = size;
    }

    public Legend getLegend() {
        return legend;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    /** No animation here: the chart is drawn at once. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setDragDecelerationEnabled(boolean enabled) {
    }

    public void setDrawMarkerViews(boolean enabled) {
    }

    public void setLogEnabled(boolean enabled) {
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    public void setExtraLeftOffset(float offset) {
        extraOffsets[0] = offset;
    }

    public void setExtraRightOffset(float offset) {
        extraOffsets[2] = offset;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    /** Selects the entry of the first data set at the x index (none when there is none) and tells the listener. */
    public void highlightValue(int xIndex, int dataSetIndex) {
        if (selectionListener == null) {
            return;
        }
        Entry entry = null;
        if (!isEmpty() && dataSetIndex >= 0 && dataSetIndex < mData.getDataSetCount()) {
            for (Object o : ((com.github.mikephil.charting_old.data.DataSet<?>) mData.getDataSets().get(dataSetIndex)).getYVals()) {
                if (((Entry) o).getXIndex() == xIndex) {
                    entry = (Entry) o;
                }
            }
        }
        if (entry == null) {
            selectionListener.onNothingSelected();
        } else {
            selectionListener.onValueSelected(entry, dataSetIndex, new Highlight(xIndex, dataSetIndex));
        }
    }

    /** A tap selects the x index under it, the x values spread evenly across the width. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !highlightPerTap || isEmpty() || event.getAction() != MotionEvent.ACTION_UP) {
            return touchEnabled;
        }
        int count = Math.max(1, mData.getXValCount());
        highlightValue(Math.min(count - 1, (int) (event.getX() * count / Math.max(1, getWidth()))), 0);
        return true;
    }

    protected float dp(float v) {
        return v * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        if (isEmpty()) {
            paint.setColor(0xFF808080);
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            paint.setTextAlign(Paint.Align.LEFT);
            return;
        }
        float legendHeight = legend.isEnabled() ? drawLegend(canvas) : 0;
        drawChart(canvas, dp(extraOffsets[0]) + dp(8), legendHeight + dp(extraOffsets[1]) + dp(8),
                getWidth() - dp(extraOffsets[2]) - dp(8), getHeight() - dp(extraOffsets[3]) - dp(8));
    }

    /** Draws a colour square and the label of each data set in a row at the top; returns its height. */
    protected float drawLegend(Canvas canvas) {
        float size = dp(legend.getFormSize());
        float x = dp(8);
        paint.setTextSize(dp(legend.getTextSize()));
        for (IDataSet set : mData.getDataSets()) {
            if (set.getLabel() == null || set.getLabel().isEmpty()) {
                continue;
            }
            paint.setColor(set.getColor(0));
            canvas.drawRect(x, dp(4), x + size, dp(4) + size, paint);
            x += size + dp(4);
            paint.setColor(legend.getTextColor());
            canvas.drawText(set.getLabel(), x, dp(4) + size, paint);
            x += paint.measureText(set.getLabel()) + dp(legend.getXEntrySpace());
        }
        return size + dp(8);
    }

    /** Draws the data into the given area. */
    protected abstract void drawChart(Canvas canvas, float left, float top, float right, float bottom);
}
