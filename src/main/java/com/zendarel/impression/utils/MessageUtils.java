/*
 * Shows toasts and alert dialogs in one shared style. Toast calls from any thread end up on the
 * main thread, in a single reused Toast held by the private MyToast class. The dialog helpers
 * build an AlertDialog, try to show it, and return it to the caller even if showing failed.
 */
package com.zendarel.impression.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;

/**
 * 一些消息的统一显示风格
 */
public class MessageUtils {

    public static void showToast(Context cxt, String msg) {
        if (!TextUtil.isEmpty(msg)) {
            // Compares loopers to tell whether the caller is on the main thread, so MyToast is
            // only ever touched from the main thread.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                MyToast.showToast(cxt, msg);
            } else {
                // Off the main thread the toast is posted to the main thread, and this call
                // returns at once.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        MyToast.showToast(cxt, msg);
                    }
                });
            }
        }
    }

    public static void showToast(Context cxt, int id) {
        // Resource-id overloads resolve the text with the context and reuse the String path,
        // including its empty check.
        showToast(cxt, cxt.getString(id));
    }

    public static void showToast(Context cxt, int id, Object... param) {
        showToast(cxt, cxt.getString(id, param));
    }

    /**
     * 显示提示对话框
     */
    public static Dialog showRemindDialog(Context cxt, int title, int message,
                                          int labelNegative) {
        Dialog dialog = new AlertDialog.Builder(cxt).setTitle(cxt.getString(title))
                .setMessage(cxt.getString(message))
                .setNegativeButton(labelNegative, new Dialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The listener only reports the click to UEMAgent; the dialog closes
                        // through AlertDialog's default button handling.
                        UEMAgent.onClick(this, dialog, which);
                    }
                }).create();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Dismisses on the first Back press only (repeat count 0); returning false leaves
                // the key event to default handling as well.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                }
                return false;
            }
        });
        // show() can throw, for example when the context's window is gone; the error is printed
        // and the dialog is returned anyway.
        try {
            dialog.show();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return dialog;
    }

    /**
     * 显示提示对话框
     */
    public static Dialog showConfirmDialog(Context cxt, int title, int message,
                                           int labelPositive, int labelNegative,
                                           Dialog.OnClickListener listen) {
        return showConfirmDialog(cxt, cxt.getString(title),
                cxt.getString(message), labelPositive, labelNegative, listen);
    }

    /**
     * 显示提示对话框
     */
    public static Dialog showConfirmDialog(Context cxt, String title,
                                           String message, int labelPositive,
                                           int labelNegative,
                                           Dialog.OnClickListener listen) {
        // Both buttons share one listener, so it has to tell them apart by the which argument.
        Dialog dialog = new AlertDialog.Builder(cxt).setTitle(title).setMessage(message)
                .setNegativeButton(labelNegative, listen)
                .setPositiveButton(labelPositive, listen).create();
        dialog.setCancelable(true);

        try {
            dialog.show();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return dialog;
    }

    /**
     * 私有的一个可以强制设置duration的单例
     */
    private static class MyToast {
        /**
         * Created on first use of MyToast, which happens only from MessageUtils on the main
         * thread; it uses the application context, so the cxt argument is never used.
         */
        private static final Toast TOAST = Toast.makeText(ApplicationService
                .getService().getApplication(), "", Toast.LENGTH_SHORT);

        public static void showToast(Context cxt,String msg) {
            try {
                // Reusing one Toast replaces the text of a toast still on screen instead of
                // queueing another; duration and centring are set again on each call.
                TOAST.setText(msg);
                TOAST.setDuration(Toast.LENGTH_SHORT);
                TOAST.setGravity(Gravity.CENTER,0,0);
                TOAST.show();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
