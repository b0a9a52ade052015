/*
 * Base dialog that fills the screen width, sits at the bottom, slides in and out with a style
 * animation, and shows the layout a subclass names. The constructor does all the setup. It removes
 * the title, inflates getLayoutId(), lets initView bind the result and sets it as content. It then
 * applies the cancel options and the window layout.
 */
package com.zendarel.frame.view;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zendarel.impression.R;

public abstract class BottomDialogBase extends AppCompatDialog {
    public BottomDialogBase(Context context) {
        super(context);
        // initView, getLayoutId and both cancel hooks run from here, before subclass field
        // initializers, so overrides must not depend on the subclass's own fields.
        init(context);
    }

    protected void init(Context context) {

        Window window = getWindow();
        // 去掉dialog的标题
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setupWindow(context);

        View decorView = window.getDecorView();
        // Zero padding lets the content reach both screen edges, and the transparent background
        // removes the default dialog frame.
        decorView.setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置宽度为屏宽、靠近屏幕底部。
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.windowAnimations = R.style.sol_BottomInAndOutStyle; // 添加动画

        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void setupWindow(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(getLayoutId(), null);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        initView(dialogView);
        setContentView(dialogView);

        setCancelable(isCancelable());
        setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
    }

    protected boolean isCancelable() {
        return true;
    }

    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    protected abstract void initView(View mDialogView);

    protected abstract int getLayoutId();
}
