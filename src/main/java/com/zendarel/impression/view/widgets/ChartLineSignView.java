/*
 * Draws a small legend marker for a chart line: a dot centred in the view with a horizontal line
 * through it, both in one color.
 */
package com.zendarel.impression.view.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zendarel.impression.R;

/**
 * 数据行的线条颜色标记
 */
public class ChartLineSignView extends View {
    private Context mContext;
    /**
     * Set from the sol_lineColor attribute, falling back to 0xFF808080, and replaced by setColor.
     */
    private int mColor;

    public ChartLineSignView(Context context) {
        this(context, null);
    }

    public ChartLineSignView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartLineSignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.sol_ChartLineSignView);
        if (array != null) {
            mColor = array.getColor(R.styleable.sol_ChartLineSignView_sol_lineColor, 0xFF808080);
            array.recycle();
        }
    }

    /**
     * No invalidate is called, so the new color appears on the next draw.
     */
    public void setColor(int color) {
        mColor = color;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        paint.setAntiAlias(true);
        paint.setColor(mColor);
        paint.setStyle(Paint.Style.STROKE);

        // A 10 px stroke on a radius-5 circle spans radius 0 to 10, so it draws a solid dot 20 px
        // across.
        paint.setStrokeWidth(10);
        canvas.drawCircle(width / 2, height / 2, 5, paint);

        paint.setStrokeWidth(4);
        // The 4 px line runs the full measured width at mid-height, through the dot.
        canvas.drawLine(0, height / 2, width, height / 2, paint);

    }
}
