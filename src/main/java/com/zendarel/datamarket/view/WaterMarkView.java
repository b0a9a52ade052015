/*
 * Draws the stored user name once, as a tilted watermark near the middle of the view, reading the
 * name from shared preferences on every draw.
 */
package com.zendarel.datamarket.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zendarel.datamarket.R;
import com.zendarel.datamarket.util.SPUtil;

/**
 * describe 水印
 */
public class WaterMarkView extends View {
    public WaterMarkView(Context context) {
        this(context, null);
    }

    public WaterMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Read on each draw, so a changed stored name shows after the next invalidate; the name
        // must not be null for the length and bounds calls below.
        String userName = SPUtil.getStringSp(getContext(), "ACC_USER_NAME_RAW");
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.dm_water_mark_color));
        paint.setStrokeWidth(5F);
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dm_water_mark_text_size));
        paint.setTextAlign(Paint.Align.LEFT);
        Rect rect = new Rect();
        paint.getTextBounds(userName, 0, userName.length(), rect);
        int mViewWidth = getMeasuredWidth();
        int mViewHeight = getMeasuredHeight();
        // The shifts halve the view width but quarter the text width; e.g. width 400 and text 120
        // give 200 - 30 = 170.
        float x = (mViewWidth >> 1) - (rect.width() >> 1 >> 1);
        // e.g. height 600 and text height 40 give 300 + 80 = 380, below the centre.
        int y = (mViewHeight >> 1) + (rect.height() * 2);
        canvas.translate(x, y);
        // Rotating after the translate turns the text 45 degrees about its start point, so it
        // rises to the right.
        canvas.rotate(-45);
        canvas.drawText(userName, 0, 0, paint);
    }
}
