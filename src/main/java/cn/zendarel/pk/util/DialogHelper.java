/*
 * Builds styled AlertDialogs with an optional title, message and buttons, and restyles a shown
 * dialog's title, message and negative button through reflection. showConfirmDialog fills in the
 * confirm and cancel labels and delegates to createDialog, which returns an unshown dialog.
 * applyDialogStyle shows the dialog itself, so call it in place of show() when the extra styling
 * is wanted.
 */
package cn.zendarel.pk.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import cn.zendarel.tsg.pk.R;

import java.lang.reflect.Field;

public class DialogHelper {


    /**
     * Both labels are looked up with getString; a null listener leaves that button out, because
     * createDialog adds only buttons that have one.
     */
    public static AlertDialog showConfirmDialog(Activity activity, String title, String message, DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative) {
        return createDialog(activity, title, message, activity.getResources().getString(R.string.mg_pk_txt_sure), activity.getResources().getString(R.string.mg_pk_txt_cancel), onPositive, onNegative);
    }


    /**
     * An empty or null title or message is skipped rather than set, and the dialog is created but
     * not shown.
     */
    public static AlertDialog createDialog(Activity activity, String title, String message, String yesLabel, String noLabel, DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity,R.style.Pk_Sdk_Dialog);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }

        if (onPositive != null) {
            builder.setPositiveButton(yesLabel, onPositive);
        }
        if (onNegative != null) {
            builder.setNegativeButton(noLabel, onNegative);
        }
        return builder.create();
    }


    public static void applyDialogStyle(AlertDialog dialog) {
        // Showing first makes the alert controller build its title, message and button views, so
        // the reflective lookups below find them filled in.
        dialog.show();
        try {
            // On API 26 and above the dialog is only shown, with no restyling.
            if (Build.VERSION.SDK_INT >= 26) {
                return;
            }
            Field mAlert;
            try {
                mAlert = AlertDialog.class.getDeclaredField("mAlert");
            } catch (NoSuchFieldException e) {
                return;
            }
            mAlert.setAccessible(true);

            // mAlert holds the dialog's internal controller, whose private view fields are read
            // next; a missing field on either object ends the styling quietly.
            Object masObject = mAlert.get(dialog);

            Field mMessageView;
            try {
                mMessageView = masObject.getClass().getDeclaredField("mMessageView");
            } catch (NoSuchFieldException e) {
                return;
            }
            mMessageView.setAccessible(true);
            TextView mMessageViewer = (TextView) mMessageView.get(masObject);
            // The message also gets 1.2 times line spacing and a 15 dp text size besides the
            // colour.
            mMessageViewer.setTextColor(0xFF666666);
            mMessageViewer.setLineSpacing(0.0f, 1.2f);
            mMessageViewer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);

            mAlert.setAccessible(true);

            Field mTitleView = masObject.getClass().getDeclaredField("mTitleView");
            mTitleView.setAccessible(true);
            TextView mTitleViewer = (TextView) mTitleView.get(masObject);
            mTitleViewer.setTextColor(0xff333333);

            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(0xff999999);

        } catch (NoSuchFieldException e) {
            PkLog.logException(e);
        } catch (IllegalAccessException e) {
            PkLog.logException(e);
        } catch (Exception e) {
            PkLog.logException(e);
        }

    }

}
