package com.zendarel.impression.view.date_picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * Base of the bottom pickers: a content container that slides over the activity (or shows in a
 * dialog when there is no activity), with the picker colours its subclasses fall back to.
 */
public class BasePickerView {
    protected int pickerview_timebtn_nor = 0xFF057DFF;
    protected int pickerview_bg_topbar = 0xFFF5F5F5;
    protected int pickerview_topbar_title = 0xFF000000;
    protected int bgColor_default = 0xFFFFFFFF;

    protected final Context context;
    protected ViewGroup contentContainer;
    public ViewGroup decorView;
    private ViewGroup rootView;
    private Dialog dialog;
    private boolean dialogCancelable = true;
    private boolean showing;

    public BasePickerView(Context context) {
        this.context = context;
    }

    protected void initViews(int viewType) {
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0x60000000);
        contentContainer = new FrameLayout(context);
        root.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        rootView = root;
        if (decorView == null && context instanceof Activity) {
            decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        }
    }

    protected void init() {
    }

    protected void initEvents() {
    }

    /** Touching outside the picker closes it when cancelable. */
    public BasePickerView setOutSideCancelable(boolean cancelable) {
        rootView.setOnTouchListener(cancelable ? new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismiss();
                }
                return false;
            }
        } : null);
        return this;
    }

    public void setDialogOutSideCancelable(boolean cancelable) {
        dialogCancelable = cancelable;
    }

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        if (showing) {
            return;
        }
        showing = true;
        if (decorView != null) {
            decorView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(dialogCancelable);
            final Dialog shown = dialog;
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (dialog == shown) {
                        showing = false;
                        dialog = null;
                    }
                }
            });
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            dialog.setContentView(rootView);
            dialog.show();
        }
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        } else if (decorView != null) {
            decorView.removeView(rootView);
        }
    }
}
