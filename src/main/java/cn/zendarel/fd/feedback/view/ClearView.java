/*
 * Draws a clear button as a solid disc in the set colour with a white X across it. The disc colour
 * comes only from setColor; until then the field holds 0.
 */
package cn.zendarel.fd.feedback.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.zendarel.fd.log.Logger2;

public class ClearView extends View {
    private Paint mCirclePaint;
    private int mColor;
    private Paint crossPaint;
    private Paint crossPaintSecond;

    public ClearView(Context context) {
        this(context, null);
    }

    public ClearView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClearView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        try {
            mCirclePaint = new Paint();

            crossPaint = new Paint();
            crossPaint.setStrokeWidth(4);
            crossPaint.setColor(Color.WHITE);

            crossPaintSecond = new Paint();
            crossPaintSecond.setStrokeWidth(4);
            crossPaintSecond.setColor(Color.WHITE);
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

            mCirclePaint.setAntiAlias(true);
            mCirclePaint.setColor(mColor);
            mCirclePaint.setStyle(Paint.Style.STROKE);
            // A stroke half the view's width, centred on a circle of radius width/4, covers radii
            // 0 to width/2 and gives a solid disc; for width 40 the radius is 10 and the stroke
            // 20, filling a 40 px disc.
            mCirclePaint.setStrokeWidth(width / 2);

            canvas.drawCircle(width / 2, height / 2, width / 4, mCirclePaint);

            // The two lines join opposite corners of the inner square from a quarter to three
            // quarters of the size; for a 40x40 view they run (10,30) to (30,10) and (10,10) to
            // (30,30).
            canvas.drawLine(width / 4, height - width / 4, width - width / 4, height / 4, crossPaint);
            canvas.drawLine(width / 4, height / 4, width - width / 4, height - width / 4, crossPaintSecond);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    public void setColor(int mColor) {
        this.mColor = mColor;
    }
}
