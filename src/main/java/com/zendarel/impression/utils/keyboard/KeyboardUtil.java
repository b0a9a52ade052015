/*
 * Static helpers for the soft keyboard. They show or hide it for a view, dialog or activity,
 * toggle it, judge from the window's visible frame whether it is showing, and decide whether a
 * touch fell outside an EditText. Keyboard calls reach the InputMethodManager through the
 * context's system services.
 */
package com.zendarel.impression.utils.keyboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

@SuppressWarnings("unused")
public final class KeyboardUtil {

    private KeyboardUtil() {
        // Throws so the class cannot be instantiated, even through reflection.
        throw new AssertionError();
    }

    public static float convertDpToPx(Context context, float dp) {
        // densityDpi divided by the 160 baseline gives the scale; 480 dpi and 10dp give 30px.
        return context.getResources().getDisplayMetrics().densityDpi / 160f * dp;
    }

    public static void showKeyboard(final Context context, final EditText editText) {
        if (context != null && editText != null) {
            final InputMethodManager imm = getInputMethodManager(context);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showKeyboardInDialog(final Dialog dialog, final EditText editText) {
        if (dialog != null && editText != null) {
            // Asks the dialog window to show the keyboard when a field has focus, then focuses the
            // field.
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            editText.requestFocus();
        }
    }

    public static boolean hideKeyboard(final Context context, final View view) {
        // False when either argument is null; otherwise it returns the manager's answer to hiding
        // the keyboard from the view's window.
        return context != null && view != null
                && getInputMethodManager(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hide keyboard in an Activity.
     * @param activity
     */
    public static void hideKeyboard(final Activity activity) {
        final View view = activity.getCurrentFocus();
        // With nothing focused there is no window token to use, so nothing is hidden.
        if (view != null) {
            hideKeyboard(activity, view);
        }
    }

    /**
     * 软键盘
     * @param activity
     * @return
     */
    public static boolean isKeybordShowing(final Activity activity) {
        int activityHeight = activity.getWindow().getDecorView().getHeight();

        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        final int heightDiff = activityHeight - rect.bottom;

        // Treats the keyboard as shown when the area below the visible frame is more than a third
        // of the decor height. Height 1920 and frame bottom 1100 leave 820, which is above 640, so
        // the result is true.
        return heightDiff > (activityHeight / 3);
    }

    /**
     * 弹出和收起键盘
     * @param context
     */
    public static void taggleKeybord(Context context) {
        InputMethodManager imm=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the keyboard: shows it if hidden and hides it if shown.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * compare touch point to view's location
     * @param view
     * @param ev
     * @return
     */
    public static boolean isShouldHideInput(View view, MotionEvent ev) {
        boolean isShouldHide = false;
        if (view != null && (view instanceof EditText)) {
            int[] location = { 0, 0 };
            view.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + view.getHeight(), right = left + view.getWidth();
            // Uses strict bounds in window coordinates, so a touch exactly on an edge counts as
            // outside. Null or non-EditText views always return false.
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                // EditText deal event, don't hide keyboard...
                isShouldHide = false;
            } else {
                isShouldHide = true;
            }
        }
        return isShouldHide;
    }

    private static InputMethodManager getInputMethodManager(final Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
