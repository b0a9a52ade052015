/*
 * Thin bar that fills from the left edge in proportion to a percentage progress value given to
 * setProgress, using the size captured in onSizeChanged.
 */
package com.zendarel.impression.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class WebViewProgressBar extends View {
    private int progress;
    private Paint mPaint;

    private int mWidth;
    private int mHeight;
    public WebViewProgressBar(Context context) {
        this(context,null);
    }

    public WebViewProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebViewProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setDither(true); //获取原画效果
        mPaint.setAntiAlias(true); //抗锯齿
        mPaint.setStrokeWidth(10); //笔杆宽度
        mPaint.setColor(Color.RED);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
        mHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Multiplying before dividing keeps integer precision: a 500 px wide view at progress 40
        // fills 0 to 200 px. The value is not clamped to 0..100.
        canvas.drawRect(0,0,mWidth*progress/100,mHeight,mPaint);
        super.onDraw(canvas);
    }

    public void setProgress(int mProgress) {
        this.progress = mProgress;
        // invalidate schedules onDraw with the new value.
        invalidate();
    }

    public void setColor(int mColor) {
        // No redraw is requested, so a new colour shows on the next draw.
        mPaint.setColor(mColor);
    }
}
