/*
 * Image helpers for chat display: they map remote URLs to local cache paths, measure images, and
 * decode an image with subsampling before scaling it to a display size. They also clip a bitmap to
 * a nine-patch bubble shape. decodeScaleImage combines the others: it reads bounds through
 * getBitmapOptions, turns calculateInSampleSize into a whole sample factor, and decodes. It then
 * rotates by readPictureDegree when needed and scales to the size chosen by cauculateSize.
 */
package com.easemob.easeui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.easemob.easeui.R;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.ImageUtils;
import com.hyphenate.util.PathUtil;

public class EaseImageUtils extends ImageUtils{
    private static final String TAG = "EaseImageUtils";

    /**
     * 根据网络图片url获取本地图片路径
     * @param remoteUrl
     * @return
     */
    public static String getImagePath(String remoteUrl) {
        // Keeps everything after the last "/" (the whole string if there is none) and puts it
        // under the image directory, so ".../files/abc" maps to imagePath + "/abc".
        String imageName = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1, remoteUrl.length());
        String path = PathUtil.getInstance().getImagePath() + "/" + imageName;
        EMLog.d("msg", "image path:" + path);
        return path;
    }

    public static String getThumbnailImagePath(String thumbRemoteUrl) {
        String thumbImageName = thumbRemoteUrl.substring(thumbRemoteUrl.lastIndexOf("/") + 1, thumbRemoteUrl.length());
        // The "th" prefix keeps a thumbnail apart from the full image that has the same remote
        // name.
        String path = PathUtil.getInstance().getImagePath() + "/" + "th" + thumbImageName;
        EMLog.d("msg", "thum image path:" + path);
        return path;
    }

    /**
     * 根据显示的大小，对图片按照比例进行缩放
     * @param context
     * @param imagePath
     * @return
     */
    public static Bitmap decodeScaleImage(Context context, String imagePath, int viewWidth, int viewHeight, int imageShowMaxSize) {
        BitmapFactory.Options bmpFactoryOptions = getBitmapOptions(imagePath);
        // The bounds in bmpFactoryOptions feed the ratio calculation; inJustDecodeBounds is then
        // cleared so that the next decode returns pixels.
        float heightRatio = EaseImageUtils.calculateInSampleSize(context, bmpFactoryOptions);
        EMLog.d("img", "original wid" + bmpFactoryOptions.outWidth + " original height:"
                + bmpFactoryOptions.outHeight + " sample:" + heightRatio);
        // The float ratio is rounded up to a whole sample factor: for example, 2.3 becomes 3.
        bmpFactoryOptions.inSampleSize = (int) Math.ceil(heightRatio);
        bmpFactoryOptions.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, bmpFactoryOptions);
        if (bitmap == null) {
            return null;
        } else {
            int degree = readPictureDegree(imagePath);
            // After rotation the size comes from the rotated bitmap, so a 90 degree turn swaps
            // width and height before fitting; viewWidth and viewHeight are passed in
            // cauculateSize's minWidth and minHeight positions.
            if (bitmap != null && degree != 0) {
                Bitmap bmp = rotateImageView(degree, bitmap);
                bitmap.recycle();
                int[] bitmapSize = EaseImageUtils.cauculateSize(bmp.getWidth(), bmp.getHeight(), viewWidth, viewHeight, imageShowMaxSize);
                return EaseImageUtils.scaleBitmap(bmp, bitmapSize[0], bitmapSize[1]);
            } else {
                int[] bitmapSize = EaseImageUtils.cauculateSize(bitmap.getWidth(), bitmap.getHeight(), viewWidth, viewHeight, imageShowMaxSize);
                return EaseImageUtils.scaleBitmap(bitmap, bitmapSize[0], bitmapSize[1]);
            }
        }
    }

    public static int[] getImageWidthHeight(String imagePath){
        // A bounds-only decode reads the dimensions without allocating pixels.
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bmpFactoryOptions);
        return new int[]{bmpFactoryOptions.outWidth, bmpFactoryOptions.outHeight};
    }

    /**
     * 计算缩放大小
     * @param context
     * @param opts
     * @return
     */
    public static float calculateInSampleSize(Context context, BitmapFactory.Options opts) {
        // Square images are only limited by maxSize; a tall image uses the larger of
        // width/minWidth and height/maxSize, and a wide image uses the larger of width/maxSize and
        // height/minHeight. Example: a 300x800 image with minWidth 100 and maxSize 200 gives
        // max(3, 4) = 4. The result is 1.0 when no limit is exceeded, and otherwise greater than
        // 1.
        final int height = opts.outHeight;
        final int width = opts.outWidth;
        int minWidth = context.getResources().getDimensionPixelSize(R.dimen.img_min_width);
        int minHeight = context.getResources().getDimensionPixelSize(R.dimen.img_min_height);
        int maxSize = context.getResources().getDimensionPixelSize(R.dimen.img_max_size);
        float inSampleSize = 1.0F;
        if (height == width) {
            if (height > maxSize) {
                inSampleSize = (float) height / maxSize;
            }
        } else if (height > width) {
            if (width > minWidth || height > maxSize) {
                float widthRatio = ((float)width / (float)minWidth);
                float heightRatio = ((float)height / (float)maxSize);
                if(widthRatio > heightRatio){
                    inSampleSize = widthRatio;
                }else{
                    inSampleSize = heightRatio;
                }
            }
        } else {
            if (height > minHeight || width > maxSize) {
                float widthRatio = ((float)width / (float)maxSize);
                float heightRatio = ((float)height / (float)minHeight);
                if(widthRatio > heightRatio){
                    inSampleSize = widthRatio;
                }else{
                    inSampleSize = heightRatio;
                }
            }
        }

        return inSampleSize;
    }

    /**
     * 计算缩放大小
     * @param wid
     * @param hgt
     * @param minWidth
     * @param minHeight
     * @param maxSize
     * @return
     */
    public static int[] cauculateSize(int wid, int hgt, int minWidth, int minHeight, int maxSize) {
        // Any image that is not square gets its longer side set to maxSize, scaled up or down, and
        // the other side is floored in proportion; for example, with maxSize 300, an 800x400 image
        // gives 300x150 and a 400x800 image gives 150x300.
        int[] size = new int[2];
        float height_width_pro = (float)wid/(float)hgt;
        if (wid == hgt) {
            // A square side is min(wid, maxSize), raised to at least the smaller of the two
            // minimums: with a 500 side, maxSize 300 and minimums 100 and 120, the side is
            // max(300, 100) = 300.
            size[1] = size[0] = Math.max(Math.min(wid, maxSize), Math.min(minWidth, minHeight));
        } else if (wid > hgt) {
            size[0] = maxSize;
            size[1] = (int) Math.floor(size[0]/height_width_pro);
        } else {
            size[0] = (int) Math.floor(height_width_pro*maxSize);
            size[1] = maxSize;
        }

        return size;
    }

    /**
     * 通过置顶resource获取图片
     * @param context
     * @param src
     * @param dstId
     * @return
     */
    public static Bitmap getBubbleShapeBitmap(Context context,Bitmap src, int dstId){
        //获取要添加的图片背景9图
        Bitmap dst = BitmapFactory.decodeResource(context.getResources(),dstId);
        //1.创建画板，生成合成后的图片dstb
        Bitmap dstb = Bitmap.createBitmap(src.getWidth(), src.getHeight(),src.getConfig());
        //2.根据合成后的图片画板dstb构造画布
        Canvas canvas = new Canvas(dstb);
        //3.初始化画笔
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //4.设置画笔合成模式
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        //画出要添加背景dst
        byte[] chunk = dst.getNinePatchChunk();
        // The chunk from the decoded resource describes how the bubble stretches, so it can be
        // drawn across the full size of src.
        NinePatch np = new NinePatch(dst,chunk, null);
        np.draw(canvas,new Rect(0,0,src.getWidth(), src.getHeight()),null);
        //画出原始图scr
        canvas.drawBitmap(src,0,0,paint);
        // Order matters: the bubble is drawn first with no xfermode, which makes it the
        // destination; src is then drawn with SRC_IN, which keeps src pixels only where the bubble
        // is opaque, so the result is src in the bubble's shape.
        return dstb;
    }

    /**
     * 按比例缩小图片
     *
     * @param origin 原图
     * @param ratio 比例
     * @return 新的bitmap
     */
    private static Bitmap scaleBitmap(Bitmap origin, float ratio) {
        // Scales both axes by the same ratio; a null input returns null.
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.preScale(ratio, ratio);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        // The origin is recycled only when a new bitmap was made, so the bitmap that is returned
        // is never recycled.
        if (newBM.equals(origin)) {
            return newBM;
        }
        origin.recycle();
        return newBM;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        if (bitmap == null) {
            return null;
        }
        // 获得图片的宽高.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 计算缩放比例.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数.
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, false);
    }

    public static int[] getBitmapSize(String imagePath){
        BitmapFactory.Options options = getBitmapOptions(imagePath);
        // Stays {0, 0} when getBitmapOptions returns null.
        int[] wh = new int[2];
        if(options != null) {
            wh[0] = options.outWidth;
            wh[1] = options.outHeight;
        }
        return wh;
    }
}
