/*
 * Turns drawables and views into bitmaps, decodes resources and files at reduced size, scales
 * bitmaps to a target width, and writes bitmaps to a PNG file or a size-limited JPEG stream.
 * Decoding follows two passes. The first pass uses inJustDecodeBounds to fill only outWidth and
 * outHeight, the sample size is chosen from those values, and a second pass decodes the pixels.
 * resizeBitmap(Context, int, int) chains sampling with getScale and resizeBitmap(Bitmap, int),
 * which recycles the bitmap it is given.
 */
package com.zendarel.impression.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * Map a value from one range to another given the original range and the new one.
     */
    public static double mapValueFromRangeToRange(double value,
                                  double fromLow, double fromHigh, double toLow, double toHigh) {
        // Maps linearly between ranges. For example, 5 in [0, 10] mapped to [100, 200] gives 0.5 *
        // 100 + 100 = 150. If fromLow equals fromHigh, the division by zero gives an infinite or
        // NaN result.
        return (value - fromLow) / (fromHigh - fromLow) * (toHigh - toLow) + toLow;
    }

    /**
     * Given the lower limit and the upper limit of a range, this method returns a value clamped
     * to those ranges; if it is lower than the lower limit, it returns the lower limit; if it is
     * greater than the upper limit, it returns the upper limit. Otherwise, it is inside the range
     * and it just returns it as-is.
     */
    public static double clamp(double value, double lowerLimit, double upperLimit) {
        // If lowerLimit exceeds upperLimit, the result is always upperLimit, because min is
        // applied last.
        return Math.min(Math.max(value, lowerLimit), upperLimit);
    }

    public static Drawable resizeDrawable(Context context, Drawable drawable, int width, int height) {
        // The bitmap is stretched to exactly width by height without keeping its aspect ratio. For
        // a BitmapDrawable, the stretch starts from its own bitmap at native size.
        Bitmap original = getBitmap(drawable, width, height);
        return new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(original, width, height, true));
    }

    /**
     * VectorDrawableCompat is tested before the platform VectorDrawable. Any other drawable type,
     * such as a ColorDrawable, throws IllegalArgumentException.
     */
    public static Bitmap getBitmap(Drawable drawable, int width, int height){
        if(drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        }else if(drawable instanceof VectorDrawableCompat) {
            return  getBitmap((VectorDrawableCompat)drawable, width, height);
        }
        if(drawable instanceof VectorDrawable){
            return  getBitmap((VectorDrawable) drawable, width, height);
        }
        throw new IllegalArgumentException("Unsupported drawable type");
    }

    // 将该 drawable 绘制为指定大小的位图
    private static Bitmap getBitmap(VectorDrawableCompat drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Setting bounds changes the drawable that was passed in, and it keeps these bounds after
        // the call.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @TargetApi(21)
    private static Bitmap getBitmap(VectorDrawable vectorDrawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }

    public static float dipToPixels(Context ctx, float dip){
        // Multiplies by the display density, so 16 dip at density 2.0 gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, ctx.getResources().getDisplayMetrics());
    }

    public static Bitmap resizeBitmap(Context context, int resId, int maxWidth) {
        Bitmap result = null;
        Resources res = context.getResources();

        // A maxWidth of zero or below means no limit, and the resource is decoded at full size.
        if (maxWidth <= 0) {
            try {
                result =  BitmapFactory.decodeResource(res, resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // This is the bounds-only pass: the decoder returns no pixels but fills outWidth and
        // outHeight.
        newOpts.inJustDecodeBounds = true;

        try {
            result = BitmapFactory.decodeResource(res, resId, newOpts);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        if (w <= maxWidth) {
            // 就不需要压缩了
            newOpts.inJustDecodeBounds = false;
            // 不进行缩放了
            try {
                result = BitmapFactory.decodeResource(res, resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        float scale = getScale(w, h, maxWidth);

        // Example: w = 1000 and maxWidth = 300 give scale 0.3 and sampleSize 3. The decoder rounds
        // sample sizes down to a power of two, so it decodes at 500 wide, and the step below
        // scales that to 300.
        int sampleSize = (int)(1 / scale);

        newOpts.inSampleSize = sampleSize;
        // 解析为真正的图片了
        newOpts.inJustDecodeBounds = false;

        try {
            result = BitmapFactory.decodeResource(res, resId, newOpts);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result == null) return result;

        // 采样后宽度仍超过最大宽度时再按比例缩放
        int rw = result.getWidth();

        // resizeBitmap(Bitmap, int) recycles the sampled bitmap and returns a new one, or null if
        // creating it fails.
        if (rw > maxWidth) {
            result = resizeBitmap(result, maxWidth);
        }

        return result;
    }

    public static Bitmap resizeBitmap(String bmPath, int requestW, int requestH){

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(bmPath, options);
        // Decodes at full size only when both dimensions are strictly below the request. Otherwise
        // it samples using calculateInSampleSize.
        if (options.outWidth < requestW && options.outHeight < requestH){
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(bmPath, options);
        } else {
            options.inSampleSize = calculateInSampleSize(options, requestW, requestH);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(bmPath, options);
        }
    }

    public static Bitmap getViewBitmap(View v, int width, int height) {
        v.clearFocus();
        v.setPressed(false);

        final boolean willNotCache = v.willNotCacheDrawing();
        v.setWillNotCacheDrawing(false);

        final int color = v.getDrawingCacheBackgroundColor();
        v.setDrawingCacheBackgroundColor(0);

        // A cache built with a non-zero background color is discarded, so it is rebuilt on the
        // transparent background set above.
        if (color != 0) {
            v.destroyDrawingCache();
        }
        v.buildDrawingCache();
        final Bitmap cacheBitmap = v.getDrawingCache(false);
        if (cacheBitmap == null) {
            Log.e("Folder", "failed getViewBitmap(" + v + ")",
                    new RuntimeException());
            return null;
        }
        // The scaled copy is independent of the drawing cache, which is destroyed next. The view's
        // caching flag and background color are then restored.
        final Bitmap bmp = Bitmap.createScaledBitmap(cacheBitmap, width, height, true);
        v.destroyDrawingCache();
        v.setWillNotCacheDrawing(willNotCache);
        v.setDrawingCacheBackgroundColor(color);
        return bmp;
    }
   public static Bitmap resizeBitmap(String bmPath){
       BitmapFactory.Options options = new BitmapFactory.Options();
       options.inJustDecodeBounds = true;
       BitmapFactory.decodeFile(bmPath, options);
       // Does the same as resizeBitmap(String, int, int) with a fixed request of 500 by 600.
       if (options.outWidth < 500 && options.outHeight < 600){
           options.inJustDecodeBounds = false;
           return BitmapFactory.decodeFile(bmPath, options);
       } else {
           options.inSampleSize = calculateInSampleSize(options, 500, 600);
           options.inJustDecodeBounds = false;
           return BitmapFactory.decodeFile(bmPath, options);
       }
   }

    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 8;  //默认像素压缩比例，压缩为原图的1/8  

        // Takes the smaller of the two rounded ratios. For example, 4000x3000 against 1000x1000
        // gives ratios 4 and 3, so 3, which the decoder applies as 2. If neither dimension exceeds
        // the request, the default 8 is returned. A ratio can round to 0, and the decoder treats
        // that as 1.
        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    public static Bitmap resizeBitmap(Bitmap bm, int maxWidth) {
        // Unless bm's width already equals maxWidth, bm is recycled in the finally block whether
        // or not scaling succeeds, so callers must use only the returned bitmap.
        if (bm == null) return null;

        int w = bm.getWidth();  // 获取原图片的宽
        int h = bm.getHeight(); // 获取原图片的高
        // 原图宽度已经等于目标宽度，就不需要再计算了
        if (w == maxWidth) return bm;

        //计算一个缩放的比例
        float scale = getScale(w, h, maxWidth);

        // 生成矩阵
        Matrix matrix = new Matrix();
        // 设置宽，高分别按相同的比例进行缩放
        matrix.postScale(scale, scale);
        // 重新生成新宽度的bitmap
        /**
         *  使用矩阵 matrix 来构造一个新的 bitmap
         *  int x, int y 表示原来的源的顶点坐标
         */
        Bitmap resizeBitmap = null;
        try {
            // Scales both axes by maxWidth / w, so 500x800 with maxWidth 300 becomes 300x480.
            // Narrower inputs are enlarged.
            resizeBitmap = Bitmap.createBitmap(bm, 0, 0, w, h, matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
            resizeBitmap = null;
        } finally {
            bm.recycle();
        }
        return resizeBitmap;
    }

    /**
     * Depends only on the width: h does not affect the result, and a maxWidth of zero or below
     * yields 1. For example, w = 1000 and maxWidth = 300 give 0.3.
     */
    public static float getScale(int w, int h, int maxWidth){
        float scale = 1f;
        if (maxWidth > 0 && maxWidth > 0){
            // 我是仅按照宽度进行等比例缩放的,高度和宽度我是等比例缩放的
            scale = 1f * maxWidth / w;
        }
        return scale;
    }

    public static boolean saveBitmap(String filePath, Bitmap bmp, int quality) {
        File file = new File(filePath);
        boolean result = true;
        try {
            // Creates missing parent directories, or otherwise deletes any existing file at the
            // path, before creating the file empty. A failure here sets result to false, but the
            // write is still attempted.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            } else {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            result = false;
        }
        FileOutputStream fileOutputStream = null;
        boolean saved = true;
        try {
            fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so compress ignores the quality argument.
            bmp.compress(Bitmap.CompressFormat.PNG, quality, fileOutputStream);
            fileOutputStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            saved = false;
        } catch (Exception e) {
            e.printStackTrace();
            saved = false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns true only if both file creation and the write succeeded.
        return saved ? result : false;
    }
    public static boolean saveBitmap(String filePath, Bitmap bmp) {
        return saveBitmap(filePath, bmp, 100);

    }
    public static InputStream compressImage(Context context, String filePath, final int maxWidth_Height) {
        Log.d("Lird", "filePath:" + "   " + filePath);
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = AndroidUtils.getScreenHeightByContext(context);// 屏幕高度
        float ww = AndroidUtils.getScreenWidthByContext(context);// 屏幕宽度
        Log.d("Lird", "newOpts.outWidth:   " + newOpts.outWidth + "newOpts.outHeight:  " + newOpts.outHeight + "screen height:    " + hh + "screen width:    " + ww);
        int be = 1;
        // Samples only by the longer side. A landscape image wider than the screen is divided by
        // screen width, a portrait image taller than the screen by screen height, and a square
        // image stays at 1. For example, 4000x3000 on a 1080-wide screen gives 4000 / 1080,
        // truncated to 3.
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) {
            be = 1;
        }
        newOpts.inSampleSize = be;// 设置压缩比
        newOpts.inPurgeable = true;// 同时设置才会有效
        newOpts.inInputShareable = true;// 当系统内存不够时候图片自动被回收
        bitmap = BitmapFactory.decodeFile(filePath, newOpts);
        Log.d("Lird", "image:" + "   " + bitmap);
        InputStream isBm = null;
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int options = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            // The size is checked in whole kilobytes against maxWidth_Height. Quality steps
            // through 100, 90 and so on down to 0, with the first pass repeating 100. After the 0
            // pass the loop stops even if the output is still too large.
            while (baos.toByteArray().length / 1024 > maxWidth_Height && options >= 0) {
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                options -= 10;
            }
            // Wraps the final JPEG bytes in an in-memory stream. The result stays null if decoding
            // failed.
            isBm = new ByteArrayInputStream(baos.toByteArray());

        }

        return isBm;
    }
    /**
     * Applies the same quality loop as the overload above to an already decoded bitmap. A null
     * bitmap returns null.
     */
    public static InputStream compressImage(Bitmap bitmap, final int maxWidth_Height) {

        Log.d("Lird", "image:" + "   " + bitmap);

        InputStream isBm = null;

        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int options = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            while (baos.toByteArray().length / 1024 > maxWidth_Height && options >= 0) {
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                options -= 10;
            }
            isBm = new ByteArrayInputStream(baos.toByteArray());

        }

        return isBm;
    }

}
