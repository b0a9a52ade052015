package com.easemob.easeui.utils;

import android.content.pm.PackageManager;

/** Answers to a permission request. */
public class PermissionUtils {
    /** True where every permission asked for was granted. */
    public static boolean checkPermissionResults(String[] permissions, int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
