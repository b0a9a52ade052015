/*
 * Wraps one Dialog built with the sol_notice_dialog style and the soft keyboard hidden. Its
 * setters return this so calls can chain, and the layout setters edit the dialog's Window
 * attributes. show, dismiss and isShowing forward to the dialog.
 */
package com.zendarel.impression.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zendarel.impression.R;

public class DialogBuilder {


    private Dialog dialog;
    private Context mContext;

    /**
     * The setters fill this field on first use, while getWindow and setWidth read the dialog's
     * window directly.
     */
    private Window window;

    public DialogBuilder(Context context) {
        this.mContext = context;
        dialog = new Dialog(mContext, R.style.sol_notice_dialog);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public DialogBuilder setContentView(View contentView) {
        dialog.setContentView(contentView);
        return this;
    }

    public DialogBuilder setGravity(int gravity) {
        if (window == null)
            window = dialog.getWindow();
        window.setGravity(gravity);
        return this;
    }

    //设置宽为match_parent
    public DialogBuilder setWidthMatchParent() {
        if (window == null)
            window = dialog.getWindow();
        window.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        return this;
    }

    //设置高为 match_parent
    public DialogBuilder setHeightMatchParent() {
        if (window == null)
            window = dialog.getWindow();
        window.getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        return this;
    }

    //设置宽为 WRAP_CONTENT
    public DialogBuilder setWidthWrapContent() {
        if (window == null)
            window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        return this;
    }

    public DialogBuilder setWidth(WindowManager windowManager, float widthScale) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(d);//获取屏幕大小
        // widthScale is a fraction of the screen width in pixels, so 1080 px at 0.8 gives 864.
        layoutParams.width = (int) (d.widthPixels * widthScale);
        window.setAttributes(layoutParams);
        return this;
    }

    public DialogBuilder setAnimStyle(int resId) {
        if (window == null)
            window = dialog.getWindow();
        window.setWindowAnimations(resId);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * One flag controls both outside touches and the back key, so a dialog that ignores outside
     * touches also cannot be cancelled with back.
     */
    public void setCanceledOnTouchOutside(boolean canCancel) {
        dialog.setCanceledOnTouchOutside(canCancel);
        dialog.setCancelable(canCancel);
    }

    public Window getWindow() {
        return dialog.getWindow();
    }

    public boolean isShowing(){
        return dialog.isShowing();
    }

    /**
     * The listener runs on every dismissal, whether it comes from dismiss, a cancel or a touch
     * outside.
     */
    public DialogBuilder setDismissListeren(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

}
