package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.renderer.PieChartRenderer;

/**
 * Stand-in for the chart library (MPAndroidChart 3.x, a renderer): a pie (or ring) chart; the slices are drawn as arcs, each with its
 * formatted value and its label beside it, outside the ring.
 */
public class PieChart extends PieRadarChartBase<PieData> {
    private boolean mUsePercentValues;
    private CharSequence mCenterText = "";
    private boolean mDrawHole = true;
    private int mHoleColor = 0xFFFFFFFF;
    private float mHoleRadiusPercent = 50f;
    private boolean mDrawCenterText = true;
    private int mEntryLabelColor = 0xFFFFFFFF;
    private float mEntryLabelTextSize = 13f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mRenderer = new PieChartRenderer(this, mAnimator, mViewPortHandler);
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        mEntryLabelTextSize = size;
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = mData.getDataSets().get(0);
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += set.getEntryForIndex(i).getY();
        }
        if (total <= 0f) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float r = Math.min(getWidth(), getHeight()) / 2f - 2 * mEntryLabelTextSize * density;
        RectF oval = new RectF(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        float angle = mRotationAngle;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = set.getEntryForIndex(i).getY() / total * 360f;
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, mPaint);
            drawOutside(canvas, set, i, angle + sweep / 2f, r, density);
            angle += sweep;
        }
        if (mDrawHole) {
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r * mHoleRadiusPercent / 100f, mPaint);
        }
    }

    /** The slice's formatted value and its label, one above the other, just outside the ring at the slice's middle angle. */
    private void drawOutside(Canvas canvas, PieDataSet set, int i, float angle, float r, float density) {
        PieEntry e = set.getEntryForIndex(i);
        double a = Math.toRadians(angle);
        float x = getWidth() / 2f + (float) Math.cos(a) * (r + 4 * density);
        float y = getHeight() / 2f + (float) Math.sin(a) * (r + 4 * density);
        mPaint.setTextAlign(Math.cos(a) >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
        if (set.getValueFormatter() != null) {
            mPaint.setColor(set.getValueTextColor());
            mPaint.setTextSize(set.getValueTextSize() * density);
            canvas.drawText(set.getValueFormatter().getFormattedValue(e.getY(), e, 0, mViewPortHandler), x, y, mPaint);
        }
        if (e.getLabel() != null) {
            mPaint.setColor(mEntryLabelColor);
            mPaint.setTextSize(mEntryLabelTextSize * density);
            canvas.drawText(e.getLabel(), x, y + mPaint.getFontSpacing(), mPaint);
        }
    }
}
