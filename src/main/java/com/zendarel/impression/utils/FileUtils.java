/*
 * Resolves storage locations for the app and measures, clears, reads and copies files in them.
 * Path helpers use external storage when it is mounted and the internal files directory otherwise,
 * append the package name, and create each folder on demand. Named subfolders such as images, data
 * and the caches hang off that root through getFileDirPath. getCacheSizeAll measures the video and
 * pdf folders under the root and under the external and internal cache dirs, and
 * clearTrainCacheAndData deletes files in those same folders. The remaining helpers read text,
 * copy streams and assets, and format byte counts for display.
 */
package com.zendarel.impression.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.zendarel.frame.log.Logs;
import com.zendarel.impression.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.DecimalFormat;

public class FileUtils {

    /**
     * 1024 cubed is 1073741824, which still fits in an int, so the three unit constants can stay
     * int; the formatters cast them to double before dividing.
     */
    private static final int SIZE_GB = 1024 * 1024 * 1024;
    private static final int SIZE_MB = 1024 * 1024;
    private static final int SIZE_KB = 1024;

    public static final String FILE_SCHEME = "file";
    /**
     * Prefix removed from file-scheme URI strings in getFilePath; its length, 7, is the substring
     * offset.
     */
    public static final String FILE_PATH = "file://";

    /**
     * Turns a URI into a filesystem path: non-file URIs are looked up through the content
     * resolver's MediaStore DATA column, and file URIs are cut after the scheme prefix and
     * percent-decoded. Any failure in the lookup, including a null or empty cursor or a missing
     * column, is caught and yields null.
     */
    public static String getFilePath(Context context, Uri uri) {

        if (!uri.getScheme().equals(FILE_SCHEME)) {
            Cursor cursor = null;
            try {
                String[] proj = {MediaStore.Images.Media.DATA};
                cursor = context.getContentResolver().query(uri, proj, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                return cursor.getString(column_index);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            String url = uri.toString();
            // Example: a URI string made of the prefix plus "/dir/a%20b.jpg" loses its first seven
            // characters, and decoding turns the rest into "/dir/a b.jpg".
            return Uri.decode(url.substring(FILE_PATH.length()));
        }


    }

    /***
     * 获取sd卡路径
     *当无卡状态返回null
     *
     * @return
     */
    public static String getSDPath() {
        // Returns null, not an empty string, when storage is not mounted; the path helpers below
        // test this to fall back to internal storage.
        return isSDExists() ? Environment.getExternalStorageDirectory().toString() : null;
    }

    /**
     * 检查SD卡是否存在
     *
     * @return
     */
    public static boolean isSDExists() {

        // Only the fully mounted state counts; read-only media and every other state report false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取程序跟目录
     *
     * @param context
     * @return
     */
    public static String getAppRootPath(Context context) {
        // The root is the storage base plus the package name, so a base "/storage/x" and package
        // "a.b" give "/storage/x/a.b".
        String sdPath = getSDPath();
        if (TextUtil.isEmpty(sdPath)) {
            sdPath = context.getFilesDir().getPath();
        }
        sdPath += File.separator + context.getApplicationContext().getPackageName();
        File file = new File(sdPath);
        if (!file.exists()) {
            // mkdir creates only this last level, which works because the base from getSDPath or
            // getFilesDir is an existing directory; getFileDirPath relies on this root existing
            // before it makes its own child folder.
            file.mkdir();
        }
        return sdPath;
    }

    /**
     * 获取音频录音的目录
     */
    public static String getAppAudioRecordPath(Context context) {
        String sdPath = getSDPath();
        if (TextUtil.isEmpty(sdPath)) {
            sdPath = context.getFilesDir().getPath();
        }
        // Same base as getAppRootPath with an audioRecord level below the package folder; mkdirs
        // creates both missing levels in one call.
        sdPath += File.separator + context.getApplicationContext().getPackageName() + File.separator + "audioRecord";
        File file = new File(sdPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return sdPath;
    }

    public static String getAppRootVideoPath(Context context, String sub) {
        String sdPath = getSDPath();
        if (TextUtil.isEmpty(sdPath)) {
            sdPath = context.getFilesDir().getPath();
        }
        // A null or empty sub gives the app root itself; otherwise sub becomes one more level, and
        // since mkdirs builds every level, sub may itself contain separators.
        if (null == sub || ("").equals(sub)) {
            sdPath += File.separator + context.getApplicationContext().getPackageName();
        } else {
            sdPath += File.separator + context.getApplicationContext().getPackageName() + File.separator + sub;
        }
        File file = new File(sdPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return sdPath;
    }

    public static String getAppImagePath(Context context) {

        return getFileDirPath(context, context.getString(R.string.sol_app_image));
    }

    public static String getVideoCachePath(Context context) {
        return getFileDirPath(context, context.getString(R.string.sol_app_video_cache));
    }

    public static String getPdfCachePath(Context context) {
        return getFileDirPath(context, context.getString(R.string.sol_app_pdf_cache));
    }

    public static String getAppCachePath(Context context) {
        return getFileDirPath(context, context.getString(R.string.sol_app_cache));
    }

    public static File getAppFilePath(Context context) {
        return context.getFilesDir();
    }

    /**
     * May return null when shared storage is unavailable, which is why the size and clear methods
     * check it before building paths.
     */
    public static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }

    public static File getInnerCacheDir(Context context) {
        return context.getCacheDir();
    }

    /**
     * Calls getAppRootPath first, which guarantees the parent exists, so a single mkdir is enough
     * for the named child. Every call creates the folder as a side effect, so even a size query or
     * a clear leaves an empty folder behind.
     */
    private static String getFileDirPath(Context context, String name) {
        String imagePath = getAppRootPath(context) + "/" + name;
        File file = new File(imagePath);
        if (!file.exists()) {
            file.mkdir();
        }
        return imagePath;
    }

    /**
     * 获取已用存储空间
     *
     * @param context
     * @return
     */
    public static String getCacheSize(Context context) {
        // Counts only the direct children of the cache and data folders, without descending into
        // subfolders, then formats the byte total, e.g. 1536 bytes as "1.50K".
        long size = calculateFiles(context, getAppCachePath(context), null) +
                calculateFiles(context, FileUtils.getDataPath(context), null);
        return formetFileSize(size);
    }

    /**
     * 所有的缓存大小
     *
     * @param context
     * @return
     */
    public static long getCacheSizeAll(Context context) {
        // Recursive totals of the video and pdf folders under the app root; the external and
        // internal cache dirs are added only when non-null, using the same video-cache and pdf
        // subfolder names that clearTrainCacheAndData deletes from.
        long size = calculateAllFiles(context, getVideoCachePath(context), null) + //视频缓存
                calculateAllFiles(context, getPdfCachePath(context), null);//pdf
        File externalFile = getExternalCacheDir(context);
        if (null != externalFile) {//不为空才计算
            size += calculateAllFiles(context, externalFile + File.separator + "video-cache", null) //视频缓存
                    + calculateAllFiles(context, externalFile + File.separator + "pdf", null);//pdf
        }
        File internalFile = getInnerCacheDir(context);
        if (null != internalFile) {//不为空才计算
            size += calculateAllFiles(context, internalFile + File.separator + "video-cache", null) //视频缓存
                    + calculateAllFiles(context, internalFile + File.separator + "pdf", null);//pdf
        }
        return size;
    }

    public static String getDataPath(Context context) {
        return getFileDirPath(context, context.getString(R.string.sol_app_data));
    }

    /**
     * Picks the largest unit that fits and divides as double. The pattern "#.00" always prints two
     * decimals: 500 gives "500.00B", 1536 gives "1.50K", 1048576 gives "1.00M". Zero returns the
     * fixed string "0.00K".
     */
    public static String formetFileSize(long size) {

        if (size == 0) {
            return "0.00K";
        }
        DecimalFormat df = new DecimalFormat("#.00");
        String filesize;
        if (size < SIZE_KB) {
            filesize = df.format((double) size) + "B";
        } else if (size < SIZE_MB) {
            filesize = df.format(size / (double) SIZE_KB) + "K";
        } else if (size < SIZE_GB) {
            filesize = df.format(size / (double) SIZE_MB) + "M";
        } else {
            filesize = df.format(size / (double) SIZE_GB) + "G";
        }

        return filesize;
    }

    /**
     * 格式返回 M或者G
     *
     * @param size
     * @return
     */
    public static String formetFileSizeMG(long size) {

        if (size == 0) {
            return "0MB";
        }
        // The "#0.00" pattern keeps a leading zero, and anything under 1 GB is shown in MB: 524288
        // bytes gives "0.50MB", 1610612736 gives "1.50GB".
        DecimalFormat df = new DecimalFormat("#0.00");
        String filesize;
        if (size < SIZE_GB) {
            filesize = df.format(size / (double) SIZE_MB) + "MB";
        } else {
            filesize = df.format(size / (double) SIZE_GB) + "GB";
        }

        return filesize;
    }

    /**
     * 清除预训缓存
     */
    public static long clearTrainCacheAndData(Context context) {
        // Adds up the bytes actually freed by each deleteDirectoryOrFile call over the same
        // folders getCacheSizeAll measures, up to six when both cache dirs exist, so the result
        // can be compared with that measurement.
        long size = 0;
        size = size 
                + deleteDirectoryOrFile(getVideoCachePath(context))//视频缓存
                + deleteDirectoryOrFile(getPdfCachePath(context));//pdf

        File externalFile = getExternalCacheDir(context);
        if (null != externalFile) {
            size = size
                    + deleteDirectoryOrFile(externalFile + File.separator + "video-cache")//视频缓存
                    + deleteDirectoryOrFile(externalFile + File.separator + "pdf");//pdf
        }
        File internalFile = getInnerCacheDir(context);
        if (null != internalFile) {
            size = size
                    + deleteDirectoryOrFile(internalFile + File.separator + "video-cache")//视频缓存
                    + deleteDirectoryOrFile(internalFile + File.separator + "pdf");//pdf
        }
        return size;
    }

    /**
     * 清除缓存
     *
     * @param context
     * @return
     */
    public static long clearCacheAndData(Context context) {
        long size = 0;
        // The two cache dirs go to the File overload of deleteDirectoryOrFile, which returns 0 for
        // a null external cache dir; only files are removed, so the folders themselves remain.
        size = size + deleteDirectoryOrFile(getAppCachePath(context))
                + deleteDirectoryOrFile(getDataPath(context))
                + deleteDirectoryOrFile(getExternalCacheDir(context))
                + deleteDirectoryOrFile(getInnerCacheDir(context));
        return size;
    }

    /**
     * 清除sd卡指定目录指定文件格式
     *
     * @param context
     * @param path
     */
    public static void clearPictureFiles(Context context, String path) {
        // ImageFilter limits deletion to names ending in common image extensions, checked
        // case-insensitively.
        clearFiles(context, path, new ImageFilter());
    }

    /**
     * 清除sd卡指定目录指定文件格式
     *
     * @param context
     * @param path
     * @param filter  过滤器
     */
    public static void clearFiles(Context context, String path, FilenameFilter filter) {
        File file = new File(path);
        if (file.exists()) {
            try {
                // A null filter lists every name. Only direct children are touched; a subfolder
                // whose name passes the filter is removed only if it is empty, since File.delete
                // fails on a non-empty folder.
                String[] files = file.list(filter);
                if (files != null && files.length > 0) {
                    for (String name : files) {
                        new File(path + "/" + name).delete();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * sd卡指定目录下图片文件的大小
     *
     * @param context
     * @param path
     */
    public static long calculatePictureFiles(Context context, String path) {
        return calculateFiles(context, path, new ImageFilter());
    }

    /**
     * sd卡指定目录下指定格式文件的大小
     *
     * @param context
     * @param path
     * @param filter  过滤器
     */
    public static long calculateFiles(Context context, String path, FilenameFilter filter) {
        // Non-recursive: sums File.length over each direct child the filter accepts, with null
        // accepting all; a missing path or an unlistable folder gives 0.
        long size = 0;
        File file = new File(path);
        if (file.exists()) {
            try {
                String[] files = file.list(filter);
                if (files != null && files.length > 0) {
                    for (String name : files) {
                        File tempFile = new File(path + "/" + name);
                        long length = tempFile.length();
                        size = size + length;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return size;
    }

    /**
     * sd卡指定目录下所有的缓存文件的大小
     *
     * @param context
     * @param path
     * @param filter  过滤器
     */
    public static long calculateAllFiles(Context context, String path, FilenameFilter filter) {
        // Walks the tree depth first, adding the length of every non-directory entry; a folder
        // that cannot be listed contributes 0.
        long size = 0;
        File file = new File(path);
        if (file.exists()) {
            try {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File tempFile : files) {
                        if (tempFile.isDirectory()) {//文件夹
                            size += calculateAllFiles(context, tempFile.getAbsolutePath(), filter);
                        } else {
                            size += tempFile.length();
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return size;
    }

    /**
     * sd卡指定目录下所有的缓存文件的大小
     *
     * @param context
     * @param file
     * @param filter  过滤器
     */
    public static long calculateAllFiles(Context context, File file, FilenameFilter filter) {
        long size = 0;
        if (file.exists()) {
            try {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File tempFile : files) {
                        if (tempFile.isDirectory()) {//文件夹
                            // Recursion goes back through the String overload via the absolute
                            // path, so both overloads share one traversal.
                            size += calculateAllFiles(context, tempFile.getAbsolutePath(), filter);
                        } else {
                            size += tempFile.length();
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return size;
    }


    /**
     * 删除文件，可以是文件或文件夹
     *
     * @param pathFile 要删除的文件或文件夹路径
     * @return
     */
    public static long deleteDirectoryOrFile(String pathFile) {
        // Deletes every file below the path and returns the bytes freed; folders are emptied but
        // not removed. A missing path gives 0, because listFiles then returns null.
        long size = 0;
        File file = new File(pathFile);
        if (file.isFile()) {
            size = deleteFile(file);
        } else {
            File[] files = file.listFiles();
            if (null != files) {
                for (int i = 0; i < files.length; i++) {
                    // Each child goes to the File overload, which performs the same split between
                    // files and folders after a null check.
                    size = size + deleteDirectoryOrFile(files[i]);
                }
            }
        }
        return size;
    }

    /**
     * Null-tolerant form used by clearCacheAndData for cache dirs that may be null; an empty or
     * unlistable folder returns 0 at once.
     */
    public static long deleteDirectoryOrFile(File file) {
        long size = 0;
        if (null == file) {
            return size;
        }
        if (file.isFile()) {
            size = deleteFile(file);
        } else {
            File[] files = file.listFiles();
            if (null == files || files.length == 0) {
                return size;
            }
            for (int i = 0; i < files.length; i++) {
                size = size + deleteDirectoryOrFile(files[i]);
            }
        }
        return size;
    }

    /**
     * 删除文件夹
     *
     * @param pathFolder
     */
    public static void deleteDirectory(String pathFolder) {
        boolean flag;
        if (!pathFolder.endsWith(File.separator)) {
            pathFolder = pathFolder + File.separator;
        }
        File dirFile = new File(pathFolder);
        flag = dirFile.exists() && dirFile.isDirectory();
        if (!flag)
            return;
        File[] files = dirFile.listFiles();
        // Files are deleted and subfolders recursed before dirFile.delete, because File.delete on
        // a folder only succeeds once it is empty; a path that is not an existing directory
        // returns before listing.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                FileUtils.deleteFile(files[i].getAbsolutePath());
            } else {
                deleteDirectory(files[i].getAbsolutePath());
            }
        }
        dirFile.delete();
    }

    /**
     * Does nothing for a blank name, a missing path or a directory; exceptions are logged rather
     * than thrown.
     */
    public static void deleteFile(final String fileName) {
        try {
            if (TextUtil.isEmpty(fileName)) {
                return;
            }
            File file = new File(fileName);
            if (file.isFile() && file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            Logs.logE(e);
        }
    }

    public static long deleteFile(final File file) {
        boolean flag;
        long size = 0;
        flag = file.isFile() && file.exists();
        if (flag) {

            // The length is read before delete because File.length reports 0 once the file is
            // gone; a failed delete resets the count to 0, so totals built from this only count
            // bytes really freed.
            size = file.length();
            if (!file.delete()) {
                size = 0;
            }
        }
        return size;
    }

    /**
     * 读取TXT文件的内容
     *
     * @param filePath
     * @return
     */
    public static String readTxtFile(String filePath) {
        // Lines are joined with no separator, so a file holding "a", a newline and "b" returns
        // "ab". A missing path prints a message and returns "", and a read error returns whatever
        // was collected before it.
        StringBuilder sb = new StringBuilder();
        try {
            File file = new File(filePath);
            boolean flag = false;
            if (file.isFile() && file.exists()) {
                flag = true;
            }
            if (flag) {
                // 考虑到编码格式
                InputStreamReader read = new InputStreamReader(new FileInputStream(file), "UTF-8");
                try {
                    // 构造字符流,用来读文件
                    BufferedReader bufferedReader = new BufferedReader(read);

                    String lineTxt = null;
                    while ((lineTxt = bufferedReader.readLine()) != null) {
                        sb.append(lineTxt);
                    }
                } finally {
                    // Closing the reader also closes the underlying FileInputStream, so the file
                    // is released even when readLine throws.
                    read.close();
                }
            } else {
                System.out.println("找不到指定的文件");
            }
        } catch (Exception e) {
            System.out.println("读取文件内容出错");
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * 流复制到文件
     */
    public static void createFile(InputStream inputStream, File outFile) {
        try {
            OutputStream output = new FileOutputStream(outFile);
            try {
                // Copies in 8 KB chunks until read returns -1. The caller's input stream is closed
                // here as well, and the nested finally closes it even if closing the output
                // throws; I/O errors are printed, not rethrown.
                byte[] buf = new byte[1024 * 8];
                int rc = 0;
                while ((rc = inputStream.read(buf, 0, buf.length)) != -1) {
                    output.write(buf, 0, rc);
                }
            } finally {
                try {
                    output.close();
                } finally {
                    inputStream.close();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context
     * @param assetFile 文件源路径
     * @param toFile    保存在SD卡上的路径
     * @return 返回路径
     */
    public static String copyAssetFileToPath(Context context, String assetFile, String toFile) {
        // Returns toFile only after the copy, flush and closes complete, otherwise null; a missing
        // parent folder of toFile makes FileOutputStream throw, which also ends in null.
        String filePath = null;
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = assetManager.open(assetFile);//获得assets目录下的资源
            File file = new File(toFile);//根据目标路径创建一个文件
            fos = new FileOutputStream(file);//把文件资源写进该文件
            byte buf[] = new byte[1024];//设置缓存byte
            int len = 0;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            is.close();
            fos.close();
            filePath = toFile;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Releases the streams when the copy stops partway through an exception.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return filePath;
    }


    public static boolean fileIsExists(String path) {
        // Any exception, including the NullPointerException new File throws for a null path, is
        // swallowed and reported as false.
        boolean state = false;
        try {
            File f = new File(path);
            if (f.exists()) {
                state = true;
            }
        } catch (Exception e) {
        }
        return state;
    }

    private static class ImageFilter implements FilenameFilter {
        @Override
        public boolean accept(File filePath, String filename) {
            // Lower-casing first makes the suffix test case-insensitive, so "Photo.JPG" is
            // accepted.
            filename = filename.toLowerCase();
            return (filename.endsWith(".jpg")
                    || filename.endsWith(".jpeg")
                    || filename.endsWith(".bmp")
                    || filename.endsWith(".png")
                    || filename.endsWith(".gif"));
        }
    }

}
