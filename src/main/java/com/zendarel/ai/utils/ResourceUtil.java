/*
 * Builds "fo|file|offset|length" strings that locate a resource's bytes inside a file: a plain
 * file spans offset 0 to its size, while an asset or raw resource is located inside the app
 * package through an AssetFileDescriptor. Every path that cannot locate the data returns null
 * instead of throwing.
 */
package com.zendarel.ai.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.text.TextUtils;

import java.io.File;

public class ResourceUtil {
    /**
     * For res, fileName must hold a decimal raw resource id; for path, a filesystem path.
     */
    public enum RESOURCE_TYPE {
        assets,
        res,
        path
    }

    /**
     * 根据资源类型（文件路径、assets或raw资源）生成"fo|路径|偏移|长度"形式的资源描述
     */
    public static String generateResourcePath(Context context, RESOURCE_TYPE type, String fileName) {
        return type == RESOURCE_TYPE.path ? getAbsolutePath(fileName) : getAssetOrResPath(context, type, fileName);
    }

    /**
     * Inner Example:
     * fo|/data/app/com.example.app-1.apk|876763|169942
     * The last two segments are file offset and file length inside the package.
     */
    private static String getAssetOrResPath(Context context, RESOURCE_TYPE type, String fileName) {
        String uri = null;
        // An empty name or null context returns null.
        if (!TextUtils.isEmpty(fileName) && context != null) {
            String packagePath = context.getPackageResourcePath();
            long offset = 0;
            long length = 0;
            AssetFileDescriptor afd = null;
            try {
                if (type == RESOURCE_TYPE.assets) {
                    // openFd fails for compressed assets; that exception is caught and the result
                    // stays null.
                    afd = context.getAssets().openFd(fileName);
                } else {
                    // A non-numeric name throws NumberFormatException, caught below, giving null.
                    int resId = Integer.valueOf(fileName);
                    afd = context.getResources().openRawResourceFd(resId);
                }
                offset = afd.getStartOffset();
                length = afd.getLength();
                uri = "fo|" + packagePath + "|" + offset + "|" + length;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing is safe after the offset and length are read, since the path plus those
                // two numbers are enough to reopen the data.
                if (afd != null) {
                    try {
                        afd.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return uri;
    }

    private static String getAbsolutePath(String fileName) {
        String uri = null;
        if (!TextUtils.isEmpty(fileName)) {
            File file = new File(fileName);
            // Missing files and directories give null.
            if (file.exists() && file.isFile()) {
                // For example, a 4096-byte file "/sdcard/a.bin" yields "fo|/sdcard/a.bin|0|4096".
                uri = "fo|" + fileName + "|0|" + file.length();
            }
        }
        return uri;
    }
}
