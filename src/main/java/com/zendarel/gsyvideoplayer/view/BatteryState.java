/*
 * Draws a battery level as a white bar filled in proportion to a charge from 0 to 1, with the
 * battery bitmap drawn over it. setPowerQuantity clamps the value and invalidates the view so that
 * onDraw repaints it.
 */
package com.zendarel.gsyvideoplayer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.zendarel.impression.R;

public class BatteryState extends AppCompatImageView{
    private Bitmap batteryBitmap;
    private Paint mPaint;
    private float batteryQuantity;
    private float width, height;

    private Canvas canvas;

    public BatteryState(Context context) {
        this(context,null);
    }

    public BatteryState(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BatteryState(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        batteryBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.sol_battery);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        canvas = new Canvas();
        setLayerType(View.LAYER_TYPE_NONE, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Sizes come from the bitmap, not the view, so bar and bitmap are drawn at the bitmap's
        // own pixel size from the top-left corner.
        width = batteryBitmap.getWidth();
        height = batteryBitmap.getHeight();
        if (batteryQuantity > 0.3f && batteryQuantity <= 1.0f) {//大于30%的电量
            mPaint.setColor(Color.WHITE);
        } else if (batteryQuantity >= 0f && batteryQuantity <= 0.3) {//小于30%的电量
            mPaint.setColor(Color.WHITE);
        }

        // The bar spans 0.08 to 0.85 of the width and shrinks from the right as charge drops:
        // width 100 and charge 0.5 give a right edge of 85 − 77 × 0.5 = 46.5, and charge 0 gives
        // 8, an empty bar.
        canvas.drawRect(0.08f*width, 0.2f*height,
                (width*0.85f - (width*0.85f- 0.08f*width)*(1.0f-batteryQuantity)), height*0.8f,
                mPaint);
        canvas.drawBitmap(batteryBitmap, 0, 0, mPaint);
    }


    public void setPowerQuantity(float percent) {
        batteryQuantity = percent;
        // Values above 1 or below 0 are clamped so the bar never passes its bounds.
        if (this.batteryQuantity > 1.0f) {
            this.batteryQuantity = 1.0f;
        }
        if (this.batteryQuantity < 0.0f) {
            this.batteryQuantity = 0.0f;
        }
        invalidate();
    }

    public float getPowerQuantity(){
        return batteryQuantity;
    }

}
