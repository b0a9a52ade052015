/*
 * Helpers for camera capture and image thumbnails. launchCamera builds an image-capture intent
 * that points the camera app at a new timestamped JPEG in the public DCIM/Camera folder, hands
 * that path to the caller's callback, and starts the activity with TAKE_PHOTO_REQUEST_CODE so the
 * result can be matched later. createThumbnailFromUri decodes a content Uri in two passes, bounds
 * first and then subsampled, scales the result to a target width, optionally rotates it, and
 * returns the compressed bytes. readPictureDegree supplies that rotation from a file's EXIF
 * orientation.
 */
package cn.zenbevo.cmss.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class MediaUtils {
    /**
     * Passed to startActivityForResult for camera captures; the caller's onActivityResult must
     * check for this value.
     */
    public static final int TAKE_PHOTO_REQUEST_CODE = 1112;
    public static final int WRITE_IMAGE_REQUEST_CODE = 1113;

    public static void launchCamera(Activity activity, LaunchCameraCallback callback) {
        Intent intent = prepareLaunchCamera(activity, callback);
        if(intent != null) {
            activity.startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE);
        }
    }

    private static Intent prepareLaunchCamera(Context context, LaunchCameraCallback callback) {
        return getLaunchCameraIntent(callback);
    }

    private static Intent getLaunchCameraIntent(LaunchCameraCallback callback) {
        // The name is the current time in milliseconds, giving a path like
        // .../DCIM/Camera/<millis>.jpg.
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera" + File.separator + System.currentTimeMillis() + ".jpg";
        Intent captureFromCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureFromCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
        // The path is exposed only through this callback, so the caller must keep it to locate the
        // photo after the camera returns.
        if(callback != null) {
            callback.onMediaCapturePathReady(filePath);
        }
         File newFile = new File(filePath);
        File parent = newFile.getParentFile();

        // A failed mkdirs is only printed; the intent is still returned and launched.
        if(!parent.exists() && !parent.mkdirs()) {
            try {
                throw new IOException("Path to file could not be created.");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return captureFromCameraIntent;
    }

    public static byte[] createThumbnailFromUri(Context context, Uri src, int maxSize, String filetype, int orientation) {
        byte[] result = null;
        // A null context, null Uri or non-positive maxSize returns null without opening any
        // stream.
        if (context != null && src != null && maxSize > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions into options and allocates no pixels; its
            // stream is then closed, since a consumed stream can't be rewound.
            options.inJustDecodeBounds = true;
            InputStream boundsIn = null;
            try {
                boundsIn = context.getContentResolver().openInputStream(src);
                BitmapFactory.decodeStream(boundsIn, (Rect) null, options);
            } catch (OutOfMemoryError e) {
                Log.e("ImageUtil", "OutOfMemoryError Error in setting image: " + e);
                return null;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(boundsIn);
            }
            int sampleSize = 0;
            // Picks the power-of-two subsample nearest on a log scale to maxSize/width: width 1000
            // and maxSize 200 give log(0.2)/log(0.5)=2.32, rounded to 2, so sampleSize 4 and a
            // 250-pixel-wide decode. If the bounds couldn't be read, the width test fails and
            // sampleSize stays 1.
            if (maxSize > 0 && options.outWidth > maxSize) {
                int power = (int) Math.round(Math.log((double) maxSize / (double) options.outWidth) / Math.log(0.5D));
                sampleSize = (int) Math.pow(2.0D, (double) power);
            } else {
                sampleSize = 1;
            }
            BitmapFactory.Options scaledOpts = new BitmapFactory.Options();
            scaledOpts.inSampleSize = sampleSize;

            Bitmap sourceBitmap;
            InputStream decodeIn = null;
            try {
                // The second pass reopens the Uri because the first stream was consumed and
                // closed.
                decodeIn = context.getContentResolver().openInputStream(src);
                sourceBitmap = BitmapFactory.decodeStream(decodeIn, (Rect) null, scaledOpts);

            } catch (OutOfMemoryError e) {
                Log.e("ImageUtil", "OutOfMemoryError Error in setting image: " + e);
                return null;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                sourceBitmap = null;
            } finally {
                closeQuietly(decodeIn);
            }

            // A Uri that can't be opened, or data that isn't a decodable image, ends here as null.
            if (sourceBitmap == null) {
                return null;
            } else {
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                // newHeight keeps the aspect ratio at width maxSize, so both ratios in min agree
                // up to rounding and scale is about maxSize/width: the 250-pixel decode above gets
                // 0.8 and ends 200 wide, while a bitmap narrower than maxSize is enlarged.
                int newHeight = (int) Math.rint((float) maxSize
                        / (float) sourceBitmap.getWidth() * (float) sourceBitmap.getHeight());
                float scale = Math.min((float) maxSize / (float) sourceBitmap.getWidth(),
                        (float) newHeight / (float) sourceBitmap.getHeight());
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                // Rotation is applied after scaling, and createBitmap sizes the output to the
                // rotated bounds, so 90 or 270 swaps width and height.
                if (orientation != 0) {
                    matrix.postRotate((float) orientation);
                }

                Bitmap.CompressFormat cf;
                // Only "png", in any letter case, selects PNG; null or any other type gives JPEG.
                if (filetype != null && filetype.equalsIgnoreCase("png")) {
                    cf = Bitmap.CompressFormat.PNG;
                } else {
                    cf = Bitmap.CompressFormat.JPEG;
                }
                Bitmap thumbnail;
                try {
                    thumbnail = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
                    if (thumbnail == null) {
                        return null;
                    }
                } catch (OutOfMemoryError e) {
                    Log.e("ImageUtil", "OutOfMemoryError Error in setting image: " + e);
                    return null;
                } catch (NullPointerException e2) {
                    Log.e("ImageUtil", "Bitmap.createBitmap has thrown a NPE internally. This should never happen: " + e2);
                    return null;
                }
                // The bitmaps are recycled only after compress has copied the pixels into bout.
                thumbnail.compress(cf, 100, bout);
                sourceBitmap.recycle();
                thumbnail.recycle();
                result = bout.toByteArray();
                return result;
            }
        } else {
            return null;
        }
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public interface LaunchWriteCallback {
        void onWriteImagePathReady(String writePath);
    }
    public interface LaunchCameraCallback {
        void onMediaCapturePathReady(String filePath);
    }
    public static final String IMAGE_PATH = "image_path";

    /**
     * 读取照片旋转角度
     *
     * @param path 照片路径
     * @return 角度
     */
    public static int readPictureDegree(String path) {
        // Any EXIF value other than the three rotations, including flips, a missing tag or a read
        // failure, yields 0.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // 读取图片中相机方向信息
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }
}
