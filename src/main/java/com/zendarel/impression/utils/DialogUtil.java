/*
 * Builds themed AlertDialogs: a confirm/cancel dialog from resource ids, a confirm-only dialog
 * with a plain text message, and a list dialog. Button clicks are first reported to
 * UEMAgent.onClick and then passed to an optional OnDialogClickListener. Ids of zero or below
 * select defaults: the sol_MyDialogTheme style, no title, and the platform's OK and Cancel labels.
 */
package com.zendarel.impression.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.zendarel.impression.R;
import com.zendarel.uem.amberio.UEMAgent;

public class DialogUtil {

    /**
     * The private constructor keeps the class from being instantiated outside itself.
     */
    private DialogUtil() {
    }

    /**
     * 基础dialog
     *
     * @param context         上下文
     * @param title           标题
     * @param content         需要显示内容
     * @param ok              确认按钮
     * @param cancel          取消按钮
     * @param clickPonitivite 按钮点击事件
     * @param themes          主题
     * @return AlertDialog
     */
    public static AlertDialog createBaseDialog(Context context, int title,
                                       int content, int ok, int cancel, final OnDialogClickListener clickPonitivite, int themes) {

        AlertDialog.Builder builder = null;

        if (themes > 0) {
            builder = new AlertDialog.Builder(context, themes);
        } else {
            builder = new AlertDialog.Builder(context, R.style.sol_MyDialogTheme);
        }


        if (title > 0) {
            builder.setTitle(context.getString(title));
        }
        // content has no fallback: it is always resolved with getString, so it must be a valid
        // string id.
        builder.setMessage(context.getString(content));

        String okStr = null;
        if (ok > 0) {
            okStr = context.getString(ok);
        } else {
            okStr = context.getString(android.R.string.ok);
        }

        String cancelStr = null;
        if (cancel > 0) {
            cancelStr = context.getString(cancel);
        } else {
            cancelStr = context.getString(android.R.string.cancel);
        }

        builder.setPositiveButton(okStr,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // UEMAgent sees the click before the listener does. AlertDialog closes
                        // itself after a button click, so the listener need not dismiss it.
                        UEMAgent.onClick(this, dialog, which);
                        // The listener is optional; with null, the buttons only close the dialog.
                        if (clickPonitivite != null) {
                            clickPonitivite.onPositiveClick(dialog, which);
                        }
                    }
                });
        builder.setNegativeButton(cancelStr, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                UEMAgent.onClick(this, dialog, which);
                if (clickPonitivite != null) {
                    clickPonitivite.onNegativeClick(dialog, which);
                }
            }
        });
        return builder.create();
    }

    /**
     * 基础dialog，无取消按钮
     *
     * @param context         上下文
     * @param title           标题
     * @param content         需要显示内容
     * @param ok              确认按钮
     * @param clickPonitivite 按钮点击事件
     * @param themes          主题
     * @return AlertDialog
     */
    public static AlertDialog createBaseDialogNoCancelBtn(Context context, int title,
                                                  String content, int ok, final OnDialogClickListener clickPonitivite, int themes) {

        AlertDialog.Builder builder = null;

        if (themes > 0) {
            builder = new AlertDialog.Builder(context, themes);
        } else {
            builder = new AlertDialog.Builder(context, R.style.sol_MyDialogTheme);
        }


        if (title > 0) {
            builder.setTitle(context.getString(title));
        }
        // Unlike createBaseDialog, the message is taken as literal text rather than a resource id.
        builder.setMessage(content);

        String okStr = null;
        if (ok > 0) {
            okStr = context.getString(ok);
        } else {
            okStr = context.getString(android.R.string.ok);
        }

        // Only a positive button is added, so this dialog never calls onNegativeClick, though a
        // back press can still cancel it.
        builder.setPositiveButton(okStr,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UEMAgent.onClick(this, dialog, which);
                        if (clickPonitivite != null) {
                            clickPonitivite.onPositiveClick(dialog, which);
                        }
                    }
                });
        return builder.create();
    }

    public static AlertDialog createListDialog(Context context, String[] item, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.sol_MyDialogTheme);

        // The listener receives the index of the tapped entry in item as which, and choosing an
        // entry closes the dialog.
        return builder.setItems(item, listener)
                .create();
    }

    /**
     * Callback for the two buttons; which carries the button constant the dialog passes, positive
     * or negative.
     */
    public interface OnDialogClickListener {

        public void onPositiveClick(DialogInterface dialog, int which);

        public void onNegativeClick(DialogInterface dialog, int which);
    }
}
