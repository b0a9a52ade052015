package cn.zenbevo.cmss.lib.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/** The app's cache folders: their size and clearing them. */
public final class CacheUtils {

    private CacheUtils() {
    }

    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    private static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        boolean ok = true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                ok &= child.isDirectory() ? delete(child) && child.delete() : child.delete();
            }
        }
        return ok;
    }

    public static String getTotalCacheSize(Context context) {
        long total = size(context.getCacheDir()) + size(context.getExternalCacheDir());
        return formatSize(total);
    }

    public static boolean clearAllCache(Context context) {
        return delete(context.getCacheDir()) & delete(context.getExternalCacheDir());
    }

    static String formatSize(long size) {
        double kb = size / 1024.0;
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", gb);
    }
}
