package cn.zendarel.fd.app.base.util;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Layout params and dp conversions for the views the feedback screens build in code.
 */
public class LayoutUtil {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static LinearLayout.LayoutParams linearParams(int width, int height) {
        return new LinearLayout.LayoutParams(width, height);
    }

    public static LinearLayout.LayoutParams createLinearParams(int width, int height) {
        return linearParams(width, height);
    }

    public static LinearLayout.LayoutParams createLayoutParams(int width, int height) {
        return linearParams(width, height);
    }

    public static RelativeLayout.LayoutParams relativeParams(int width, int height) {
        return new RelativeLayout.LayoutParams(width, height);
    }

    public static RelativeLayout.LayoutParams createRelativeParams(int width, int height) {
        return relativeParams(width, height);
    }
}
