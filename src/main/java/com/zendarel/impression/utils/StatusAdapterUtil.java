/*
 * Reports false for Vivo at any API level and for Oppo or Samsung below API 23, as detected by
 * Rom, and true otherwise; the Context is unused.
 */
package com.zendarel.impression.utils;

import android.content.Context;
import android.os.Build;

public class StatusAdapterUtil {

    /**
     * 状态栏是否可以设置白色字体
     */
    public static boolean statusBarCanWhiteColor(Context context) {
        return !((Rom.isVivo() || (Rom.isOppo() && Build.VERSION.SDK_INT < 23)) ||
                (Rom.isSamsung()) && Build.VERSION.SDK_INT < 23);
    }
}
