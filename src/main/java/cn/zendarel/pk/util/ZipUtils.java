package cn.zendarel.pk.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks resource packages into a directory. Entries that would land outside it are refused.
 */
public class ZipUtils {

    public static void unzipFile(String zipPath, String targetDir) throws IOException {
        InputStream in = new FileInputStream(zipPath);
        try {
            unzip(in, targetDir);
        } finally {
            in.close();
        }
    }

    public static void unzipFromBase64(String base64, String targetDir) throws IOException {
        unzip(new ByteArrayInputStream(Base64.decode(base64, Base64.DEFAULT)), targetDir);
    }

    private static void unzip(InputStream in, String targetDir) throws IOException {
        File root = new File(targetDir).getCanonicalFile();
        ZipInputStream zis = new ZipInputStream(in);
        byte[] buffer = new byte[8192];
        ZipEntry entry;
        try {
        while ((entry = zis.getNextEntry()) != null) {
            File out = new File(root, entry.getName()).getCanonicalFile();
            if (!out.equals(root) && !out.getPath().startsWith(root.getPath() + File.separator)) {
                throw new IOException("zip entry outside target: " + entry.getName());
            }
            if (entry.isDirectory()) {
                out.mkdirs();
                continue;
            }
            out.getParentFile().mkdirs();
            OutputStream os = new FileOutputStream(out);
            try {
                int n;
                while ((n = zis.read(buffer)) > 0) {
                    os.write(buffer, 0, n);
                }
            } finally {
                os.close();
            }
        }
        } finally {
            zis.close();
        }
    }
}
