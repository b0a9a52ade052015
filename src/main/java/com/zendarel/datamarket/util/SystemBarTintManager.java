package com.zendarel.datamarket.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 透明状态栏(API 19/20)下，在状态栏和导航栏的位置各放一个着色的 View
 */
public class SystemBarTintManager {

    private Activity mActivity;
    private View mStatusBarTintView;
    private View mNavBarTintView;

    public SystemBarTintManager(Activity activity) {
        mActivity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintView = enabled ? addTintView("status_bar_height", Gravity.TOP) : null;
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        mNavBarTintView = enabled ? addTintView("navigation_bar_height", Gravity.BOTTOM) : null;
    }

    public void setTintColor(int color) {
        if (mStatusBarTintView != null) {
            mStatusBarTintView.setBackgroundColor(color);
        }
        if (mNavBarTintView != null) {
            mNavBarTintView.setBackgroundColor(color);
        }
    }

    private View addTintView(String heightDimen, int gravity) {
        int id = mActivity.getResources().getIdentifier(heightDimen, "dimen", "android");
        int height = id > 0 ? mActivity.getResources().getDimensionPixelSize(id) : 0;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = gravity;
        View view = new View(mActivity);
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(view, params);
        return view;
    }
}
