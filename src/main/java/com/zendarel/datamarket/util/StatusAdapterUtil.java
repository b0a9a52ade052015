/*
 * Decides whether the status bar color may be set: false when Rom.isVivo() holds, or when
 * Rom.isOppo() or Rom.isSamsung() holds below API 23 (M); true otherwise.
 */
package com.zendarel.datamarket.util;

import android.content.Context;
import android.os.Build;

import com.zendarel.impression.utils.Rom;

public class StatusAdapterUtil {

    /**
     * 是否可以设置statusbar 的颜色
     */

    public static boolean statusBarCanSetColor (Context context) {
        if (Rom.isVivo() || (Rom.isOppo() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) ||
                (Rom.isSamsung() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M)) {
            return false;
        } else {
            return true;
        }
    }
}
