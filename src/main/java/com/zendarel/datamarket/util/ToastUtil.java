package com.zendarel.datamarket.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 针对toast的处理，复用同一个Toast，避免弹框叠加
 */
public class ToastUtil {

    private static Toast toast = null;

    // 私有的构造方法
    private ToastUtil() {

    }

    /**
     * 以Toast的方式打印一个信息。默认是短吐司。
     *
     * @param context
     * @param message
     */
    public static void showMessage(Context context, String message) {
        int duration = Toast.LENGTH_SHORT;
        showMessage(context, message, duration);
    }

    /**
     * 以Toast的方式打印一个信息。默认是短吐司。
     *
     * @param context
     * @param resId   字符串的资源的id
     */
    public static void showMessage(Context context, int resId) {
        int duration = Toast.LENGTH_SHORT;
        showMessage(context, resId, duration);
    }

    /**
     * 以Toast的方式打印一个信息。
     *
     * @param context
     * @param message
     * @param duration Toast.LENGTH_LONG Toast.LENGTH_SHORT
     */
    public static void showMessage(Context context, String message, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), "", duration);
        }

        toast.setDuration(duration);
        toast.setText(message);
        toast.show();
    }

    /**
     * 以Toast的方式打印一个信息。
     *
     * @param context
     * @param resId    字符串的资源的id
     * @param duration Toast.LENGTH_LONG Toast.LENGTH_SHORT
     */
    public static void showMessage(Context context, int resId, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), "", duration);
        }

        toast.setDuration(duration);
        toast.setText(resId);
        toast.show();
    }

}
