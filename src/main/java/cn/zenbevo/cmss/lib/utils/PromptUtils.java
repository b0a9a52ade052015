/*
 * Toast and dialog shortcuts for the UI. Every toast overload ends in showSingleToast, which keeps
 * one shared Toast so that a new message replaces the one on screen instead of queueing behind it.
 * The dialog helpers build and show an AlertDialog at once, taking the confirm and cancel labels
 * from the library's string resources unless the caller supplies them. Calls belong on a thread
 * with a Looper, normally the main thread, as Toast and AlertDialog require.
 */
package cn.zenbevo.cmss.lib.utils;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.widget.Toast;

import cn.zenbevo.cmss.lib.R;

public class PromptUtils {
    /**
     * Shared by every caller and built from the application context, so it does not hold on to an
     * Activity.
     */
    public static Toast mToast = null;

    /**
     * 单个Toast显示
     *
     * @param context
     * @param message
     */
    public static void showSingleToast(Context context, CharSequence message,
                                       int cycle) {
        // A null context is ignored silently; cycle is a Toast duration, LENGTH_SHORT or
        // LENGTH_LONG, as the wrappers below pass.
        if (context == null) {
            return;

        }
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), message, cycle);

        } else {
            // Cancelling hides the current toast at once, so the new text appears without waiting
            // for the old one to expire.
            mToast.cancel();
            mToast = Toast.makeText(context.getApplicationContext(), message, cycle);

        }
        mToast.show();

    }

    public static void showToast(Context context, CharSequence message) {
        showToastShort(context, message);

    }

    public static void showToastShort(Context context, CharSequence message) {
        showSingleToast(context, message, Toast.LENGTH_SHORT);

    }

    /**
     * id is a string resource, resolved with the given context before display.
     */
    public static void showToastShort(Context context, int id) {
        showToastShort(context, context.getString(id));
    }

    public static void showToastLong(Context context, CharSequence message) {
        showSingleToast(context, message, Toast.LENGTH_LONG);

    }

    public static void showToastLong(Context context, int id) {
        showToastLong(context, context.getString(id));
    }

    public static void doToast(Context context, int resId) {
        PromptUtils.showToastShort(context, resId);
    }

    /**
     * 显示带两个并存按钮对话框提示
     *
     * @param context
     * @param title
     * @param message
     * @param onClickListenerPos
     * @param onClickListenerNeg
     */
    public static AlertDialog showConfirmDialog(Context context, CharSequence title,
                                                CharSequence message, OnClickListener onClickListenerPos, OnClickListener onClickListenerNeg) {
        // Fills in the confirm and cancel labels from resources, then delegates to the full
        // overload.
        return showConfirmDialog(context, title, message, context.getResources().getString(R.string.confirm),
                onClickListenerPos, context.getResources().getString(R.string.cancel), onClickListenerNeg);
    }

    public static AlertDialog showConfirmDialog(Context context,
                                                CharSequence title, CharSequence message, String posText,
                                                OnClickListener onClickListenerPos, String negText,
                                                OnClickListener onClickListenerNeg) {
        Builder dialog = new Builder(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(posText, onClickListenerPos);
        dialog.setNegativeButton(negText, onClickListenerNeg);

        AlertDialog alertDialog = dialog.create();
        // Outside touches don't dismiss the dialog, but the back key still cancels it; a null
        // listener still lets its button close the dialog.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(true);
        alertDialog.show();

        // Returned so the caller can dismiss it later or check isShowing.
        return alertDialog;
    }

    /**
     * 显示带左条件按钮的对话框提示
     *
     * @param context
     * @param title
     * @param message
     */
    public static void showTipDialog(Context context, CharSequence title,
                                     CharSequence message) {
        Builder dialog = new Builder(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(context.getResources().getString(R.string.confirm), null);

        AlertDialog alertDialog = dialog.create();
        // Neither back nor an outside touch closes it, so the confirm button, which dismisses even
        // with no listener, is the only way out.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
}
