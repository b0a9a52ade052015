/*
 * Shows centred toasts through one static Toast that every show method reuses, so a new message
 * replaces the text of the current toast instead of queuing another. The first call builds that
 * Toast from the caller's Context and the view of a stock makeText toast. Later calls reuse it,
 * whatever Context they pass. Each call resets text, gravity and duration before showing.
 * cancleToast cancels the toast and clears the field, so the next call builds a fresh one.
 */
package com.zendarel.impression.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * [Toast工具类]<p>
 */
public class ToastUtils {

    /**
     * Null until the first show call, and null again after cancleToast.
     */
    private static Toast toast;

    private ToastUtils() {
        // Throwing here blocks instantiation even through reflection.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 显示短时间的Toast
     *
     * @param context Context
     * @param text    内容
     */
    public static void showShortToast(Context context, String text) {
        // Text that TextUtil.isEmpty rejects, such as "  " or "null", is silently skipped; the
        // other overloads only check for null.
        if (context != null && !TextUtil.isEmpty(text)) {
            if (null == toast) {
                // setText needs the message view that a makeText toast carries, so that view is
                // borrowed for the shared Toast.
                View v = Toast.makeText(context, "", Toast.LENGTH_SHORT).getView();
                toast = new Toast(context);
                toast.setView(v);
            }
            toast.setText(text);
            toast.setGravity(Gravity.CENTER, 0, 0);
            // Set on every call because the shared Toast may have been built by a long-duration
            // method.
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public static void showShortToast(Context context, CharSequence text) {
        if (null != context && null != text) {
            if (null == toast) {
                View v = Toast.makeText(context, "", Toast.LENGTH_SHORT).getView();
                toast = new Toast(context);
                toast.setView(v);
            }
            toast.setText(text);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public static void showShortToast(Context context, int resId) {
        if (context != null) {
            if (null == toast) {
                View v = Toast.makeText(context, "", Toast.LENGTH_SHORT).getView();
                toast = new Toast(context);
                toast.setView(v);
            }
            // The resource is resolved by the shared Toast, which was built from the Context of
            // the first call.
            toast.setText(resId);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * 显示长时间的Toast
     *
     * @param context Context
     * @param text    内容
     */
    public static void showLongToast(Context context, String text) {
        // Only null is rejected here, so "" or "null" is shown, unlike in showShortToast(String).
        if (null != context && text != null) {
            if (null == toast) {
                View v = Toast.makeText(context, "", Toast.LENGTH_LONG).getView();
                toast = new Toast(context);
                toast.setView(v);
            }
            toast.setText(text);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
        }
    }

    public static void showLongToast(Context context, CharSequence text) {
        if (null != context && null != text) {
            if (null == toast) {
                View v = Toast.makeText(context, "", Toast.LENGTH_LONG).getView();
                toast = new Toast(context);
                toast.setView(v);
            }
            toast.setText(text);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
        }
    }

    public static void showLongToast(Context context, int resId) {
        if (context != null) {
            if (null == toast) {
                View v = Toast.makeText(context, "", Toast.LENGTH_LONG).getView();
                toast = new Toast(context);
                toast.setView(v);
            }
            toast.setText(resId);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * 普通吐司
     *
     * @param context  Context
     * @param text     内容
     * @param duration 显示时长
     */
    public static void show(Context context, CharSequence text, int duration) {
        if (null != context && null != text) {
            if (null == toast) {
                // The duration here only affects the throwaway toast whose view is borrowed; the
                // shared Toast gets it below.
                View v = Toast.makeText(context, "", duration).getView();
                toast = new Toast(context);
                toast.setView(v);
            }
            toast.setText(text);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(duration);
            toast.show();
        }
    }

    public static void show(Context context, int resId, int duration) {
        if (context != null) {
            if (null == toast) {
                View v = Toast.makeText(context, "", duration).getView();
                toast = new Toast(context);
                toast.setView(v);
            }
            toast.setText(resId);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(duration);
            toast.show();
        }
    }

    /**
     * Clearing the field makes the next show call rebuild the Toast from that call's Context.
     */
    public static void cancleToast() {
        if (null != toast) {
            toast.cancel();
            toast = null;
        }
    }
}
