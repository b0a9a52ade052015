/*
 * Writes a bitmap as a full-quality JPEG under a fresh random name and returns its absolute path,
 * or null when compression or file I/O fails. The folder is the public DCIM Camera folder when
 * external storage is mounted, and the app cache folder otherwise.
 */
package com.zendarel.gsyvideoplayer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class BitmapSaver {
    /**
     * A new UUID string on each call gives repeated saves different file names.
     */
    private static String randomId() {
        return UUID.randomUUID().toString();
    }

    public static String saveBitmap(Context context, Bitmap bitmap) {
        File file;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            file = new File(file.getAbsolutePath() + File.separator + "Camera/");

            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            file = context.getApplicationContext().getCacheDir();
        }

        try {
            File f = new File(file, randomId() + ".jpg");
            if (!f.exists()) {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }

            FileOutputStream out = new FileOutputStream(f);
            boolean saved;
            try {
                // Quality 100 is the top JPEG setting; close sits in finally so the stream is
                // released even if compress or flush throws.
                saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }

            // A false result means the image was not written, so the empty or partial file is
            // removed and null returned.
            if (!saved) {
                f.delete();
                return null;
            }
            return f.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
