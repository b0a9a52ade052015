package cn.zenbevo.cmss.lib.utils;

import android.content.Context;

import cn.zenbevo.cmss.lib.R;

/** The theme the screens take; the skin is kept in the preferences under "skin_theme". */
public final class SkinUtils {

    private SkinUtils() {
    }

    public static int getTheme(Context context) {
        return (int) SPUtils.get(context, "skin_theme", R.style.AppTheme);
    }
}
