package com.zendarel.impression.utils.holo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the area under a translucent status bar (and navigation bar) on KitKat, by laying a
 * view of that colour over the top (and bottom) of the window.
 */
public class SystemBarTintManager {
    private final View statusBarView;
    private final View navigationBarView;
    private boolean statusBarEnabled;
    private boolean navigationBarEnabled;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        statusBarView = addBar(activity, decor, "status_bar_height", android.view.Gravity.TOP);
        navigationBarView = addBar(activity, decor, "navigation_bar_height", android.view.Gravity.BOTTOM);
    }

    private static View addBar(Activity activity, ViewGroup decor, String dimen, int gravity) {
        int id = activity.getResources().getIdentifier(dimen, "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        View bar = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = gravity;
        bar.setLayoutParams(params);
        bar.setVisibility(View.GONE);
        decor.addView(bar);
        return bar;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarEnabled = enabled;
        statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        navigationBarEnabled = enabled;
        navigationBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setTintColor(int color) {
        statusBarView.setBackgroundColor(color);
        navigationBarView.setBackgroundColor(color);
    }
}
