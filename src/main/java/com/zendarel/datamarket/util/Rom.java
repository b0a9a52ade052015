package com.zendarel.datamarket.util;

import android.os.Build;

/**
 * 手机厂商判断
 */
public class Rom {

    public static boolean isVivo() {
        return check("vivo");
    }

    public static boolean isOppo() {
        return check("oppo");
    }

    public static boolean isSamsung() {
        return check("samsung");
    }

    private static boolean check(String manufacturer) {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains(manufacturer);
    }
}
