/*
 * Draws a theme-colored spinner of round-capped spokes around the view's center, each spoke a
 * little longer than the last. onLayout caches the size, and onDraw derives stroke width and spoke
 * lengths from it. Drawing happens only while the view is visible. Any spinning comes from an
 * animation applied to the view, not from this code.
 */
package cn.zendarel.fd.feedback.mvp.feedback_result.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.zendarel.fd.feedback.config.ColorConstants;
import cn.zendarel.fd.log.Logger2;

public class UploadLoadingView extends View {
    private int width;// 控件宽
    private int height;// 控件高
    private Paint mPaint;// 画笔
    private Context mContext;

    private int strokeWidth;// 线条宽度
    private int spokeCount = 12;// 辐条条数

    public UploadLoadingView(Context context) {
        this(context, null);

    }

    public UploadLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadLoadingView(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setColor(ColorConstants.themeColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getVisibility() == View.VISIBLE) {
            try {
                // 根据控件高度动态调整画笔宽度
                strokeWidth = height / spokeCount;
                mPaint.setStrokeWidth(strokeWidth);

                int oX = width / 2;
                int oY = height / 2;
                int length = (int) (width * 0.45);

                // Draws spokeCount - 1 = 11 spokes. Spoke i ends oX * 0.4 * i / 12 below its top.
                // For width 92 (oX 46, length 41), spoke 0 is a round dot at y 5 and spoke 10
                // reaches about y 20.3.
                for (int i = 0; i < spokeCount - 1; i++) {
                    canvas.drawLine(oX, oY - length, oX, (float) (oY - length + oX * 0.4 * i / spokeCount), mPaint);
                    // Each rotation adds 360 / 12 = 30 degrees about the center, so the spokes fan
                    // out around it.
                    canvas.rotate(360 / spokeCount, oX, oY);
                }
            } catch (Exception e) {
                Logger2.logException(e);
            }

        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The size is cached here because onDraw reads only these fields.
        width = right - left;
        height = bottom - top;
    }


}
