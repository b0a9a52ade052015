/*
 * Compresses one image file into a given output file. The constructor reads only the pixel bounds
 * and, for paths ImageFormats.isJpeg accepts, the EXIF data. compress then decodes with a sample
 * size derived from those bounds, rotates by the EXIF orientation, optionally shrinks to the
 * options' bounding box, and encodes with the options' format and quality.
 */
package cn.zendarel.fd.feedback.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import cn.zendarel.fd.log.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 单张图片压缩实现
 * 
 * 
 */
public class ImageCompressor {
    /** 图片宽度 */
    private int width;
    /** 图片高度 */
    private int height;
    /** 表述图片exif */
    private ExifInterface exif;
    private File outputFile;
    private String sourcePath;

    ImageCompressor(String sourcePath, File outputFile) throws IOException {
        if (ImageFormats.isJpeg(sourcePath)) {
            exif = new ExifInterface(sourcePath);
        }
        this.outputFile = outputFile;
        this.sourcePath = sourcePath;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // inJustDecodeBounds fills outWidth and outHeight without allocating pixels, so large
            // images are measured cheaply.
            opts.inJustDecodeBounds = true;
            opts.inSampleSize = 1;
            BitmapFactory.decodeFile(sourcePath, opts);
            width = opts.outWidth;
            height = opts.outHeight;
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /**
     * 对Jpeg图片进行旋转
     * 
     * @param bmp 输入图片
     * @return 旋转过后的位图
     */
    private Bitmap rotateBitmap(Bitmap bmp) {
        Bitmap resultBitmap = null;
        try {
            if (exif != null) {
                Matrix matrix = new Matrix();
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                int rotationAngle = 0;
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
                    rotationAngle = 90;
                else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
                    rotationAngle = 180;
                else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
                    rotationAngle = 270;
                matrix.postRotate(rotationAngle);
                resultBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            } else
                resultBitmap = bmp;
        } catch (Exception e) {
            // On failure this returns null, which makes compress throw and return null.
            Logger2.logException(e);
        }
        return resultBitmap;
    }

    /**
     * 计算缩放因子InSampleSize，以最长边1280为基准
     * 
     * @return  InSampleSize
     */
    private int calculateSampleSize() {
        int unit = 1280;
        int result = 1;
        try {
            // Odd dimensions are rounded up to even, and the width and height fields keep the
            // rounded values.
            width = (width % 2 == 1) ? width + 1 : width;
            height = (height % 2 == 1) ? height + 1 : height;
            int longSide = Math.max(width, height);
            int shortSide = Math.min(width, height);
            float scale = ((float) shortSide / longSide);
            // Near-square images (short over long side above 0.5625) keep 1 below 1664 px, take 2
            // below 4990, take 4 above 4990 and below 10240, and take longSide/1280 from 10240 up.
            // For example, 4000x3000 gives 2 and 12800x12800 gives 10.
            if (scale <= 1 && scale > 0.5625) {
                if (longSide >= 1664) {
                    if (longSide >= 1664 && longSide < 4990) {
                        result = 2;
                    } else if (longSide > 4990 && longSide < 10240) {
                        result = 4;
                    } else {
                        result = longSide / unit;
                    }
                }
            } else if (scale <= 0.5625 && scale > 0.5) {
                // For ratios in (0.5, 0.5625] the integer quotient is used when nonzero, e.g.
                // 1920x1080 gives 1920/1280 = 1 and 3840x2160 gives 3.
                if (longSide / unit != 0) {
                    result = longSide / unit;
                }
            } else {
                // Since unit/scale equals 1280*long/short, this is ceil(shortSide/1280), e.g.
                // 20000x2000 gives ceil(1.5625) = 2.
                result = (int) Math.ceil(longSide / ((double) unit / scale));
            }

        } catch (Exception e) {
            Logger2.logException(e);
        }
        return result;
    }

    /**
     * 压缩主要过程
     * 
     * @param options 压缩设置参数
     * @return 压缩后结果文件， null表示压缩失败
     */
    File compress(Compressor.CompressOptions options) {
        File result = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = calculateSampleSize();
            Bitmap srcBitmap = BitmapFactory.decodeFile(sourcePath, opts);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Bitmap bmp = rotateBitmap(srcBitmap);
            if (options.getMaxHeight() > 0 && options.getMaxWidth() > 0) {
                int w = bmp.getWidth();
                int h = bmp.getHeight();
                // factor fits the bitmap inside maxWidth x maxHeight with its aspect ratio kept,
                // and only shrinking is applied, e.g. 2000x1000 into 1000x1000 gives 0.5 and a
                // 1000x500 result.
                float factor = Math.min(options.getMaxWidth() * 1.0f / w, options.getMaxHeight() * 1.0f / h);
                if (factor > 0 && factor < 1) {
                    bmp = Bitmap.createScaledBitmap(bmp, (int) (w * factor), (int) (h * factor), true);
                }
            }
            int quality = options.getQuality();
            // Quality is clamped to 60..100, so setQuality(30) still encodes at 60.
            if (quality > 100)
                quality = 100;
            if (quality < 60) {
                quality = 60;
            }
            // Encoding into memory first means the output file is only opened after encoding
            // succeeds.
            bmp.compress(options.getFormat(), quality, baos);
            bmp.recycle();
            FileOutputStream fos = new FileOutputStream(outputFile);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
            } finally {
                fos.close();
            }
            baos.close();
            result = outputFile;
        } catch (Exception e) {
            // Any failure, including a null bitmap from decodeFile, is swallowed here and reported
            // as a null result.
            result = null;
        }
        return result;
    }
}
