/*
 * Draws a square checkbox whose look follows the checked flag: checked shows a box filled with the
 * current colour and a white two-stroke tick, unchecked shows only a white outline. Corners are
 * rounded on Lollipop and later and square before that. setChecked schedules a redraw; setColor
 * does not, so a new colour appears only at the next redraw.
 */
package cn.zendarel.fd.feedback.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import cn.zendarel.fd.feedback.config.ColorConstants;
import cn.zendarel.fd.log.Logger2;

public class CheckBoxView extends View {
    /**
     * Starts unchecked, so the first draw shows only the outline.
     */
    private boolean checked = false;
    private Paint boxPaint;
    private Paint fillPaint;
    private Paint tickPaint;
    private Paint tickPaintSecond;

    private int mColor;

    public CheckBoxView(Context context) {
        this(context, null);
    }

    public CheckBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        try {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            mColor = ColorConstants.themeColor;
            fillPaint.setAntiAlias(true);

            tickPaint = new Paint();
            tickPaint.setStyle(Paint.Style.STROKE);
            tickPaint.setStrokeWidth(4);
            tickPaint.setColor(Color.WHITE);
            tickPaint.setAntiAlias(true);

            tickPaintSecond = new Paint();
            tickPaintSecond.setStyle(Paint.Style.STROKE);
            tickPaintSecond.setStrokeWidth(4);
            tickPaintSecond.setColor(Color.WHITE);
            tickPaintSecond.setAntiAlias(true);

            boxPaint = new Paint();
            boxPaint.setStyle(Paint.Style.STROKE);
            boxPaint.setStrokeWidth(6);
            boxPaint.setColor(Color.WHITE);
            boxPaint.setAntiAlias(true);
        } catch (Exception e) {
            Logger2.logException(e);
        }

    }

    /**
     * Overrides draw rather than onDraw, so the box is painted after super.draw and sits on top of
     * the background and content.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        try {
            int width = this.getMeasuredWidth();
            int height = this.getMeasuredHeight();

            if (checked) {
                fillPaint.setColor(mColor);
                // The float-coordinate drawRoundRect overload exists only from API 21, which is
                // why older devices get a plain rectangle with square corners.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    canvas.drawRoundRect(0, 0, width, height, 5, 5, fillPaint);
                } else {
                    canvas.drawRect(0, 0, width, height, fillPaint);
                }

                // width / 5 is integer division done before the float conversion; for a 30x30 view
                // startX is 6, startY 15 and endY 10.
                float startX = width / 5;
                float startY = height / 2;
                float endY = height / 3;

                float x0 = startX;
                float y0 = startY;

                // Short stroke of the tick: for a 30x30 view it runs from (6,15) down to
                // (12.5,20).
                float x1 = 2 * startX + 0.5f;
                float y1 = height - endY;

                canvas.drawLine(x0, y0, x1, y1, tickPaint);

                // Long stroke: from (11.5,20) up to (24,10); the half-pixel offsets make the two
                // strokes overlap at the tick's lowest point so no gap shows there.
                float x3 = 2 * startX - 0.5f;
                float y3 = endY * 2;

                float x4 = 4 * startX;
                float y4 = endY;
                canvas.drawLine(x3, y3, x4, y4, tickPaintSecond);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    canvas.drawRoundRect(0, 0, width, height, 5, 5, boxPaint);
                } else {
                    canvas.drawRect(0, 0, width, height, boxPaint);
                }
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /**
     * postInvalidate may be called from any thread; the redraw happens on the UI thread.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        postInvalidate();
    }

    public void setColor(int mColor) {
        this.mColor = mColor;
    }
}
