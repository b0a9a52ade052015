package com.github.mikephil.charting_old.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting_old.data.Entry;
import com.github.mikephil.charting_old.data.PieData;
import com.github.mikephil.charting_old.interfaces.datasets.IPieDataSet;

import java.util.List;

/** Stand-in for MPAndroidChart 2.x: a pie (a ring when it has a hole) with a centre text. */
public class PieChart extends Chart<PieData> {
    private float holeRadius = 50f;
    private CharSequence centerText = "";
    private float centerTextSize = 12f;
    private int centerTextColor = 0xFF000000;
    private boolean drawCenterText = true;
    private boolean usePercentValues;
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The hole, in percent of the radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    public void setCenterTextRadiusPercent(float percent) {
    }

    public void setDrawCenterText(boolean draw) {
        drawCenterText = draw;
    }

    public void setDrawSliceText(boolean draw) {
    }

    public void setUsePercentValues(boolean use) {
        usePercentValues = use;
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void disableScroll() {
    }

    /** The app's additions to its copy: a centre mark and a background disc. */
    public void setDrawMiGuCenter(boolean draw) {
    }

    public void setDrawPieBg(boolean draw) {
    }

    @Override
    protected void drawChart(Canvas canvas, float left, float top, float right, float bottom) {
        IPieDataSet set = mData.getDataSet();
        if (set == null) {
            return;
        }
        List<? extends Entry> entries = set.getYVals();
        float total = 0;
        for (Entry e : entries) {
            total += Math.abs(e.getVal());
        }
        float r = Math.min(right - left, bottom - top) / 2f;
        float cx = (left + right) / 2f, cy = (top + bottom) / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        float angle = -90f;
        for (int i = 0; i < entries.size() && total > 0; i++) {
            float sweep = Math.abs(entries.get(i).getVal()) / total * 360f;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
        if (holeRadius > 0) {
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(cx, cy, r * holeRadius / 100f, paint);
        }
        if (drawCenterText && centerText != null && centerText.length() > 0) {
            paint.setColor(centerTextColor);
            paint.setTextSize(dp(centerTextSize));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(centerText.toString(), cx, cy + dp(centerTextSize) / 3, paint);
            paint.setTextAlign(Paint.Align.LEFT);
        }
    }
}
