/*
 * Shows short or long toasts through one shared Toast, so a new message replaces the text of the
 * one showing instead of queueing behind it. The toast is built with the application context, and
 * its duration is reset on every call.
 */
package cn.zendarel.fd.feedback.helper;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import cn.zendarel.fd.app.base.util.StringUtils2;

public class ToastUtil2 {
    private static Toast toast = null;

    public static void showShort(Context context, String text) {
        if (context != null && !StringUtils2.isEmpty(text)) {
            if (toast == null) {
                // The view is taken from a makeText toast because setText throws on a Toast whose
                // view was not created by makeText.
                View view = Toast.makeText(context.getApplicationContext(), "", 0).getView();
                toast = new Toast(context.getApplicationContext());
                toast.setView(view);
            }
            toast.setText(text);
            toast.setDuration(0);
            toast.show();
        }
    }

    public static void showLong(Context context, String text) {
        // Unlike showShort, an empty string is still shown here; only null is skipped.
        if (context != null && text != null) {
            if (toast == null) {
                View view = Toast.makeText(context.getApplicationContext(), "", 1).getView();
                toast = new Toast(context.getApplicationContext());
                toast.setView(view);
            }
            toast.setText(text);
            toast.setDuration(1);
            toast.show();
        }
    }
}
