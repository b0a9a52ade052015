/*
 * Image helpers for captured and picked pictures. loadScaledBitmap reads the image bounds, asks
 * getExifRotation for the stored orientation, decodes at reduced size, scales and then hands the
 * result to rotateBitmap. rotateBitmap recycles its input whenever it produces a new bitmap.
 * captureView draws a view into a new bitmap, and saveBitmapAsJpeg writes a bitmap to a file.
 * Failures are logged and reported as null, or as 0 degrees for the orientation lookup.
 */
package cn.zendarel.fd.feedback.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.View;

import cn.zendarel.fd.log.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
    /**
     * Only the three pure-rotation orientation values map to degrees; mirrored orientations, a
     * missing tag and read errors all give 0.
     */
    public static int getExifRotation(String path) {
        int degrees = 0;
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            Logger2.logException(e);
        }
        return degrees;
    }

    /**
     * On OutOfMemoryError the original bitmap is returned unrotated.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Bitmap rotated;
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            rotated = null;
            try {
                rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } catch (OutOfMemoryError e) {
                // falls back to the original bitmap below
            }
        } catch (Exception e) {
            Logger2.logException(e);
            return null;
        }
        // createBitmap can hand back the source object itself, so the identity check stops the
        // bitmap being returned from being recycled.
        if (rotated == null) {
            rotated = bitmap;
        }
        if (bitmap == rotated) {
            return rotated;
        }
        try {
            // A new bitmap was made, so the caller's input is recycled and must not be drawn or
            // used afterwards.
            bitmap.recycle();
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return rotated;
    }

    /**
     * Returns null for a null view; a view with zero width or height makes createBitmap throw.
     */
    public static Bitmap captureView(View view, boolean flag) {
        Bitmap bitmap;
        if (view == null) {
            bitmap = null;
        } else {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Shifting by the negative scroll offset places the currently scrolled-to content at
            // the bitmap origin.
            canvas.translate(-view.getScrollX(), -view.getScrollY());
            view.draw(canvas);
        }
        return bitmap;
    }

    /**
     * targetHeight is the height of the upright result. For a 4000x3000 file tagged 90 degrees
     * with target 800, the file is scaled to 800x600 and rotated to 600x800. Without a tag and
     * with target 600, it becomes 800x600.
     */
    public static Bitmap loadScaledBitmap(String path, int targetHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decode fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(new File(path))) {
                BitmapFactory.decodeStream(in, null, options);
            } catch (FileNotFoundException e) {
                Logger2.logException(e);
                return null;
            }
            int exifRotation = getExifRotation(path);
            int targetWidth = (exifRotation != 0 && (exifRotation == 90 || exifRotation == 270)) ? targetHeight : -1;
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            if (targetWidth == -1) {
                double d = targetHeight * 1.0d / options.outHeight;
                targetWidth = (int) (options.outWidth * d);
            } else {
                targetHeight = (int) ((targetWidth * 1.0d / options.outWidth) * options.outHeight);
            }
            // Sampling by 2 halves each dimension before the final scale, so any target larger
            // than half the original size is upscaled from the reduced decode. RGB_565 uses two
            // bytes per pixel and drops alpha.
            decodeOptions.inSampleSize = 2;
            decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap decoded;
            try (FileInputStream in = new FileInputStream(new File(path))) {
                decoded = BitmapFactory.decodeStream(in, null, decodeOptions);
            }
            // If decoding returned null, this throws and the outer catch returns null.
            Bitmap bitmap = Bitmap.createScaledBitmap(decoded, targetWidth, targetHeight, true);
            if (exifRotation != 0) {
                bitmap = rotateBitmap(bitmap, exifRotation);
            }
            System.gc();
            return bitmap;
        } catch (Exception e) {
            Logger2.logException(e);
            return null;
        }
    }

    /**
     * Returns the absolute path on success, or null if the file cannot be opened or written.
     */
    public static String saveBitmapAsJpeg(Bitmap bitmap, File file) {
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            Logger2.logException(e);
            return null;
        } catch (IOException e) {
            Logger2.logException(e);
            return null;
        }
        return file.getAbsolutePath();
    }
}
