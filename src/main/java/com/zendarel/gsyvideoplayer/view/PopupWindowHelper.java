/*
 * Wraps a PopupWindow whose content and settings are gathered by Builder and applied once in the
 * constructor; after that only showing and dismissing are exposed. The content view is either a
 * supplied view or one inflated from a layout id, and the window always gets a transparent
 * background.
 */
package com.zendarel.gsyvideoplayer.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow的封装
 */
public class PopupWindowHelper {
    private Context mContext;
    private PopupWindow popupWindow;
    private View contentView;

    /**
     * Every setter returns the builder for chaining; width, height and layoutId stay 0 and the
     * booleans false unless set, except clippingEnabled, which starts true.
     */
    public static class Builder {
        private Context context;// 上下文
        private int width;// 宽度wrap，fill
        private int height;// 高度wrap，fill
        private int layoutId;// popupWindow布局
        private boolean focusable;// 获取焦点
        private View customView;// 自定义布局
        private boolean outsideTouchable;// 外部是否可以touch
        private boolean clippingEnabled = true;
        private int animationStyle = 0;

        public Builder() {

        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public Builder setClippingEnabled(boolean clippingEnabled) {
            this.clippingEnabled = clippingEnabled;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        public Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public PopupWindowHelper build() {
            return new PopupWindowHelper(this);
        }

    }

    public PopupWindowHelper(Builder builder) {
        this.mContext = builder.context;

        // A custom view takes precedence; layoutId is inflated only when no view was given, with
        // no parent, so its root layout parameters are not applied.
        if (builder.customView == null)
            this.contentView = LayoutInflater.from(mContext).inflate(builder.layoutId, null);
        else
            this.contentView = builder.customView;

        this.popupWindow = new PopupWindow(contentView, builder.width, builder.height, builder.focusable);
        this.popupWindow.setClippingEnabled(builder.clippingEnabled);
        this.popupWindow.setOutsideTouchable(builder.outsideTouchable);
        // 增加一个透明背景
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        // An animation style of 0 or less leaves the PopupWindow's own default animation in place.
        if (builder.animationStyle > 0)
            this.popupWindow.setAnimationStyle(builder.animationStyle);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public boolean isShow() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Dismisses after 300 ms through a new Handler bound to the calling thread's Looper, so the
     * caller needs a Looper, as the main thread has.
     */
    public void dismissDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        }, 300);
    }

    /**
     * Shows the window relative to the given view's window at the gravity and offset, and returns
     * this so calls can be chained.
     */
    public PopupWindowHelper showAt(View view, int gravity, int x, int y) {
        if (popupWindow != null) {
            popupWindow.showAtLocation(view, gravity, x, y);
        }
        return this;
    }
}
