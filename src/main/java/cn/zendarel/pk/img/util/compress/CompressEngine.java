package cn.zendarel.pk.img.util.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Compresses one image: decodes it with a sample size that keeps it at least the maximum output
 * size, scales it down to fit (aspect kept) and writes it in the option's format and quality.
 */
public class CompressEngine {

    private final String sourcePath;
    private final File outFile;

    public CompressEngine(String sourcePath, File outFile) {
        this.sourcePath = sourcePath;
        this.outFile = outFile;
    }

    public File compress(CompressHelper.Option option) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourcePath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int maxW = option.getMaxOutputWidth();
        int maxH = option.getMaxOutputHeight();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        if (maxW > 0 && maxH > 0) {
            while (bounds.outWidth / (opts.inSampleSize * 2) >= maxW
                    && bounds.outHeight / (opts.inSampleSize * 2) >= maxH) {
                opts.inSampleSize *= 2;
            }
        }
        Bitmap bitmap = BitmapFactory.decodeFile(sourcePath, opts);
        if (bitmap == null) {
            return null;
        }
        if (maxW > 0 && maxH > 0) {
            float factor = Math.min(maxW * 1f / bitmap.getWidth(), maxH * 1f / bitmap.getHeight());
            if (factor < 1) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * factor)),
                        Math.max(1, (int) (bitmap.getHeight() * factor)), true);
            }
        }
        Bitmap.CompressFormat format = option.getFromart() == null ? Bitmap.CompressFormat.JPEG : option.getFromart();
        FileOutputStream fos = new FileOutputStream(outFile);
        try {
            bitmap.compress(format, option.getQuality(), fos);
        } finally {
            fos.close();
        }
        return outFile;
    }
}
