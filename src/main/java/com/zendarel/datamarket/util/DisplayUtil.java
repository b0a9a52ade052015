/*
 * Converts between dp and pixels using the display density, reads screen size, status bar height
 * and density from the context's resources, and checks screen shape and device brand. The
 * full-screen check runs once per process and is cached in two volatile static flags.
 */
package com.zendarel.datamarket.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 显示相关的工具
 */
public class DisplayUtil {

    private static final String TAG = DisplayUtil.class.getSimpleName();

    private static volatile boolean mHasCheckAllScreen;

    private static volatile boolean mIsAllScreenDevice;

    /**
     * dp转成pix
     *
     * @param context 上下文
     * @param dpValue dp值
     * @return px
     */
    public static int dip2px (Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: 10dp at
        // density 2.75 is 27.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * pix 转成dp
     *
     * @param context 上下文
     * @param pxValue px值
     * @return dp
     */
    public static int px2dip (Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding the other way: 100px at density 2.75 is 36.36, which becomes 36.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 获取屏幕的高度
     *
     * @param context 上下文
     * @return 屏幕高度像素
     */
    public static int getScreenHeight (Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * 获取屏幕的宽度
     *
     * @param context 上下文
     * @return 屏幕宽度像素
     */
    public static int getScreeWidth (Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        return metrics.widthPixels;

    }

    /**
     * 获取状态栏的高度
     *
     * @param context 上下文
     * @return 状态栏高度
     */
    public static int getStatusBarHeight (Context context) {
        int statusBarHeight = 0;
        // Looks up the platform's own dimen by name; 0 is returned when the id is not found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * 判断是否是全面屏设备
     *
     * @return boolean
     */
    public static boolean isAllScreenDevice (Context context) {
        // After the first call the cached answer is returned, whatever context is passed later.
        if (mHasCheckAllScreen) {
            return mIsAllScreenDevice;
        }
        mHasCheckAllScreen = true;
        mIsAllScreenDevice = false;
        // 低于 API 21的，都不到全面屏
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            // getRealSize gives the full physical display size, not just the app's area.
            display.getRealSize(point);
            float width;
            float height;
            // Taking the shorter side as width makes the ratio the same in portrait and landscape.
            if (point.x < point.y) {
                width = point.x;
                height = point.y;
            } else {
                width = point.y;
                height = point.x;
            }
            // 1080x2340 gives 2.17 and counts as full screen; 1080x1920 gives 1.78 and does not.
            if (height / width >= 1.97f) {
                mIsAllScreenDevice = true;
            }
        }
        return mIsAllScreenDevice;
    }

    /**
     * 获取当前的设备density
     *
     * @param context
     * @return
     */
    public static float getDensity (Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }

    /**
     * Logs model and brand at error level, then compares the brand exactly and case-sensitively
     * against one fixed string.
     */
    public static boolean isXiaoMi () {
        String model = Build.MODEL;
        LogUtil.e(TAG, "model=" + model);
        String brand = Build.BRAND;
        LogUtil.e(TAG, "brand=" + brand);
        return brand.equals("Xiaomi");
    }
}
