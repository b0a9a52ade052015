/*
 * File helpers: checks whether external storage is mounted, finds or creates a folder under its
 * root, copies one file onto another, and unpacks a zip into a folder. Extraction writes only
 * entries whose canonical path falls inside the target folder. Errors go to Util.log and are not
 * rethrown, so callers get no failure signal; the directory helper returns null instead.
 */
package com.zendarel.unionsdk.common;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * @Description: 文件操作工具类
 */
public class FileUtil {
    private static final String TAG = FileUtil.class.getName();

    /**
     * sd卡是否可用
     *
     * @return boolean
     */
    public static boolean isSdcardAvailable() {
        boolean isSdcardAvailable = false;
        // Only MEDIA_MOUNTED counts; a read-only mount is treated as unavailable.
        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            isSdcardAvailable = true;
        }
        return isSdcardAvailable;
    }

    /**
     * @Description: 释放指定zip文件到目标文件夹
     */
    public static void releaseResFile(String outPath, File zipFile) {
        // The handles are declared outside the loop so the catch can close whichever ones were
        // open when an entry failed.
        ZipFile zip = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            zip = new ZipFile(zipFile);
            File outDir = new File(outPath + File.separator);
            int size = zip.size();
            Enumeration<? extends ZipEntry> e = zip.entries();
            for (int i = 0; i < size; i++) {
                ZipEntry entry = (e.nextElement());
                // Directory entries are skipped; folders are created instead from each file's
                // parent path.
                if (!entry.isDirectory()) {
                    File outFile = new File(outPath + File.separator + entry.getName());
                    // An entry whose name, such as "../x", resolves outside outDir is skipped and
                    // never written.
                    if (!isInsideDir(outDir, outFile)) {
                        continue;
                    }
                    is = zip.getInputStream(entry);
                    File outPAthFile = new File(outFile.getParent());
                    if (outPAthFile != null && !outPAthFile.exists()) {
                        outPAthFile.mkdirs();
                    }
                    // FileOutputStream truncates any existing file, so extraction overwrites
                    // earlier contents.
                    os = new FileOutputStream(outFile);
                    int len = 0;
                    byte[] sbs = new byte[1024];
                    while ((len = is.read(sbs, 0, sbs.length)) > 0) {
                        os.write(sbs, 0, len);
                    }
                    os.close();
                    outFile.setLastModified(new Date(entry.getTime()).getTime());
                }

            }
            zip.close();

        } catch (Exception e) {
            // The first exception stops the whole extraction. Each close has its own try, so a
            // failing close does not skip the others.
            Util.log(TAG, e.getMessage());
            try {
                if (zip != null) {
                    zip.close();
                }
            } catch (IOException e1) {
                Util.log(TAG, e.getMessage());
            }
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e1) {
                Util.log(TAG, e.getMessage());
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e1) {
                Util.log(TAG, e.getMessage());
            }

        }
    }

    /**
     * Canonical paths resolve ".." and links first, so /data/out/../x becomes /data/x and fails.
     * The added separator stops a sibling like /data/out2 from matching /data/out.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * @param path 查找路径
     * @return File
     * @Description: 获取指定SD卡根目录下子目录的文件目录
     */
    public static File getDirFormSd(String path) {
        File mkDirFile = null;
        if (isSdcardAvailable()) {
            try {
                File sdCardDir = Environment.getExternalStorageDirectory();
                // The path is appended to the canonical root as text, so it should start with a
                // separator: "/cache" gives <root>/cache. The result of mkdirs is not checked, so
                // the returned File may not exist.
                mkDirFile = new File(sdCardDir.getCanonicalPath() + path);
                if (!mkDirFile.exists()) {
                    mkDirFile.mkdirs();
                }
            } catch (IOException e) {
                Util.log(TAG, e.getMessage());
            }
        }
        return mkDirFile;
    }

    /**
     * @Description: 复制文件到目录文件
     * @param fromFile 源文件
     * @param toFile 目标文件
     */
    public static void copyFile(File fromFile, File toFile) {
        FileInputStream ins = null;
        FileOutputStream outs = null;
        try {
            // A missing source does nothing. A missing parent folder for the target makes
            // createNewFile throw, and that is only logged.
            if (fromFile.exists()) {
                if (!toFile.exists()) {
                    toFile.createNewFile();
                }
                ins = new FileInputStream(fromFile);
                outs = new FileOutputStream(toFile);
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of file, which ends the loop; the target is truncated
                // when opened, so it ends up holding exactly the source bytes.
                while ((length = ins.read(buffer)) > 0) {
                    outs.write(buffer, 0, length);
                }
            }
        } catch (FileNotFoundException e) {
            Util.log(TAG, e.getMessage());
        } catch (IOException e) {
            Util.log(TAG, e.getMessage());
        } finally {
            try {
                if (ins != null) {
                    ins.close();
                }
                if (outs != null) {
                    outs.close();
                }
            } catch (Exception e) {
                Util.log(TAG, e.getMessage());
            }
        }
    }
}
