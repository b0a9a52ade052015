// Stand-in for the image crop library (com.kevin.crop), which no registry serves: the dimmed layer around the crop frame.
package com.kevin.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class OverlayView extends View {

    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mDimmedColor;
    private boolean mOval;
    private boolean mShowFrame;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(0xFFFFFFFF);
        mFramePaint.setStrokeWidth(3);
    }

    public void setDimmedColor(int color) {
        mDimmedColor = color;
        invalidate();
    }

    public void setOvalDimmedLayer(boolean oval) {
        mOval = oval;
        invalidate();
    }

    public void setShowCropFrame(boolean show) {
        mShowFrame = show;
        invalidate();
    }

    public void setShowCropGrid(boolean show) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int inset = Math.min(getWidth(), getHeight()) / 10;
        if (mShowFrame) {
            if (mOval) {
                canvas.drawOval(inset, inset, getWidth() - inset, getHeight() - inset, mFramePaint);
            } else {
                canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, mFramePaint);
            }
        }
    }
}
