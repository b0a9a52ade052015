package com.easemob.easeui.utils;

import android.content.Context;

/** Sizes of the screen. */
public class ScreenUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
