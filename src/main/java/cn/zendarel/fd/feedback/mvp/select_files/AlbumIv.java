/*
 * An image view that draws a 1dp, half-transparent grey outline around its bounds on top of its
 * image. The paint is created lazily on the first draw, because none of the constructors set it
 * up.
 */
package cn.zendarel.fd.feedback.mvp.select_files;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import cn.zendarel.fd.app.base.util.DensityUtil;
import cn.zendarel.fd.log.Logger2;

public class AlbumIv extends AppCompatImageView {

    private Paint mPaint;

    public AlbumIv(Context context) {
        super(context);
    }

    public AlbumIv(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlbumIv(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initPaint() {
        try {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setColor(0x80999999);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(DensityUtil.dpToPx(getContext(), 1));
        }
        catch (Exception e){
            Logger2.logException(e);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // If initPaint throws, mPaint stays null and creation is tried again on the next draw.
        if (mPaint == null) {
            initPaint();
        }
        try {
            // Drawn after super.onDraw, so the outline lies over the image.
            canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        }
        catch (Exception e){
            Logger2.logException(e);
        }
    }
}
