package cn.zendarel.fd.app.base.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to pixel conversions; the one-argument form uses the system display metrics.
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        return LayoutUtil.dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return LayoutUtil.dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return LayoutUtil.dpToPx(context, dp);
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int screenWidth(Context context) {
        return LayoutUtil.screenWidth(context);
    }
}
