/*
 * Draws a plus sign in one colour from a full-width horizontal bar and a full-height vertical bar,
 * each 8 px thick and centred. The two RectF objects are made once and reused on every draw.
 */
package cn.zendarel.fd.feedback.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.zendarel.fd.log.Logger2;

public class CrossView extends View {
    private Paint horizontalPaint;
    private Paint verticalPaint;
    private RectF horizontalRect;
    private RectF verticalRect;

    /**
     * Holds 0 until setColor is called; a new value shows only at the next redraw.
     */
    private int mColor;

    public CrossView(Context context) {
        this(context, null);
    }

    public CrossView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrossView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        try {
            horizontalPaint = new Paint();
            verticalPaint = new Paint();

            horizontalRect = new RectF();
            verticalRect = new RectF();
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            int width = this.getMeasuredWidth();
            int height = this.getMeasuredHeight();

            // For a 40x40 view the horizontal bar covers x 0 to 40 and y 16 to 24, and the
            // vertical bar covers x 16 to 24 and y 0 to 40.
            horizontalRect.left = 0;
            horizontalRect.right = width;
            horizontalRect.top = height / 2 - 4;
            horizontalRect.bottom = height / 2 + 4;
            horizontalPaint.setColor(mColor);
            // A corner radius of 10 on a bar only 8 px thick rounds off the bar's ends.
            canvas.drawRoundRect(horizontalRect, 10, 10, horizontalPaint);

            verticalRect.left = width / 2 - 4;
            verticalRect.right = width / 2 + 4;
            verticalRect.top = 0;
            verticalRect.bottom = height;
            verticalPaint.setColor(mColor);
            canvas.drawRoundRect(verticalRect, 10, 10, verticalPaint);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    public void setColor(int mColor) {
        this.mColor = mColor;
    }
}
