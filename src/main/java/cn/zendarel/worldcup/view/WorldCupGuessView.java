/*
 * Draws one vertical column: a light grey track from topOffset down, the share given by percent
 * filled in the chosen colour from the bottom up, and the percentage written centred just above
 * the filled part. topOffset reserves twice the text height at the top so the label still fits at
 * 100.
 */
package cn.zendarel.worldcup.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.util.AttributeSet;
import android.view.View;

import com.zendarel.impression.utils.DisplayUtil;

public class WorldCupGuessView extends View{
    private Paint mPaint;
    private int percent;
    private int mWidth;
    private int mHeight;
    private int topOffset;
    /**
     * Size in dp; the paint gets the pixel equivalent.
     */
    private int textSize = 16;
    private int color = Color.RED;
    public WorldCupGuessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WorldCupGuessView(Context context) {
        this(context, null);
    }

    public WorldCupGuessView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context){
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        setTextSizeDp(textSize);
    }

    public void setColor(int color){
        this.color = color;
        postInvalidate();

    }

    public void setPercent(int percent) {
        this.percent = percent;
        if(this.percent < 0){
            this.percent =0;
        }else if(this.percent>100){
            this.percent =100;
        }
        postInvalidate();
    }

    public void setTextSizeDp(int sizeDp){
        textSize = sizeDp;
        mPaint.setTextSize(DisplayUtil.dip2px(getContext(),textSize));
        // Recomputed here because the reserved label band depends on the font size.
        topOffset = Math.round(getTextHeight(mPaint)) * 2;
        postInvalidate();
    }

    public float getTextHeight(Paint paint) {
        FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mWidth = right - left;
        // Size is only known after layout; before it both stay 0 and nothing visible is drawn.
        mHeight = bottom - top;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        mPaint.setColor(0xFFF7F7F7);
        canvas.drawRect(0, topOffset, mWidth, mHeight, mPaint);
        // Example: height 300, topOffset 40 and percent 25 give track 260, fill 65 and top 195;
        // the fill spans 235 to 300 and the label baseline sits at 235 - 10 = 225.
        final float percentHeight = (mHeight-topOffset) * (percent * 1.0f / 100);
        final float top = ((mHeight-topOffset) - percentHeight);
        // The colour is set again on every draw, so setColor shows on the next frame, and the
        // label is drawn in this same colour.
        mPaint.setColor(color);
        canvas.drawRect(0, top + topOffset, mWidth, mHeight, mPaint);
        drawPercentText(canvas,top+topOffset);
        canvas.restore();
    }

    private void drawPercentText(Canvas canvas,float top){
        mPaint.setTextAlign(Align.CENTER);
        canvas.drawText(percent+"%",(mWidth) / 2f, top - topOffset / 4f, mPaint);
    }
}
