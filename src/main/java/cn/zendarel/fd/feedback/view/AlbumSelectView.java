/*
 * Draws a selection marker in one colour: a thin ring near the view's edge with a smaller filled
 * dot at its centre. The colour starts as ColorConstants.themeColor and can be replaced with
 * setColor, which shows at the next redraw.
 */
package cn.zendarel.fd.feedback.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.zendarel.fd.feedback.config.ColorConstants;
import cn.zendarel.fd.log.Logger2;

public class AlbumSelectView extends View {
    private Paint borderPaint;
    private Paint fillPaint;
    private int mColor;

    public AlbumSelectView(Context context) {
        this(context, null);
    }

    public AlbumSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        try {
            mColor = ColorConstants.themeColor;
            borderPaint = new Paint();
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(4);
            borderPaint.setAntiAlias(true);

            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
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

            //draw outer circle
            borderPaint.setColor(mColor);
            // A radius of width/2 - 3 with a 4 px stroke puts the ring's outer edge 1 px inside
            // the view; for width 40 the ring spans radii 15 to 19.
            canvas.drawCircle(width / 2, height / 2, width / 2 - 3, borderPaint);

            //draw fill circle
            fillPaint.setColor(mColor);
            // The dot's radius is a fifth of the width, 8 px for width 40; the height only sets
            // the vertical centre.
            canvas.drawCircle(width / 2, height / 2, width / 5, fillPaint);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    public void setColor(int mColor) {
        this.mColor = mColor;
    }
}
