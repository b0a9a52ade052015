/*
 * Glide bitmap transformation that crops the centre square of an image, paints it as a circle and
 * strokes an optional border just inside the circle's edge. transform ignores the requested output
 * size and hands everything to one static helper, while getId folds both border settings into the
 * cache key so differently bordered results are cached apart.
 */
package cn.zendarel.worldcup.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zendarel.impression.utils.DisplayUtil;

/**
 * glide 封装 圆形边框
 */
public class GlideCircleTransform extends BitmapTransformation {
    private int borderColor = Color.TRANSPARENT;
    /**
     * The default of 2 is used as raw pixels; only the three-argument constructor converts its
     * width from dp.
     */
    private float borderWidth = 2;

    public GlideCircleTransform(Context context) {
        super(context);
    }
    public GlideCircleTransform(Context context, @ColorInt int borderColor, float borderWidth) {
        super(context);
        this.borderColor = borderColor;
        this.borderWidth = DisplayUtil.dip2px(context, borderWidth);
    }
    @Override protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return createCircleBitmap(pool,toTransform,borderColor,borderWidth);
    }
    private static Bitmap createCircleBitmap(@NonNull BitmapPool pool, Bitmap source, @ColorInt int borderColor , float borderWidth) {
        Bitmap result = null;
        if (source != null) {
            // Example: a 200x100 source gives size 100 and a crop starting at x 50, y 0, so the
            // circle shows the middle of the wide image.
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap squared = Bitmap.createBitmap(source,
                    ( source.getWidth() - size) / 2,
                    ( source.getHeight() - size) / 2, size, size);

            // The pool may have no reusable bitmap of this size, hence the fallback allocation.
            result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            float radius = size / 2f;
            BitmapShader shader = new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);
            canvas.drawCircle(radius, radius, radius, paint);
            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(borderColor);
            // A stroke is centred on its path, so shrinking the radius by half the width keeps it
            // inside the bitmap: width 6 on size 100 strokes radius 47, covering 44 to 50. With
            // the default transparent colour nothing visible is drawn.
            canvas.drawCircle(radius, radius, radius - borderWidth / 2, paint);
        }
        // A null source yields null.
        return result;
    }
    /**
     * The id is the class name with borderColor and borderWidth, so each border gets its own key.
     */
    @Override public String getId() {
        return getClass().getName() + "-" + borderColor + "-" + borderWidth;
    }
}
