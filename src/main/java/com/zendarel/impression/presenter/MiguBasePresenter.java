/*
 * Base activity presenter that styles the status bar and finishes itself on a DESTROY lifecycle
 * event unless resumed. It also reports resume and pause to PageAgent, using the title as the page
 * name. On Lollipop and later, onCreate sets the decor view's system UI flags. onLayoutInflated is
 * final, so subclasses can't skip it: it tints the bar through SystemBarTintManager on KitKat,
 * then picks a color through setStatusBarColor. Subclasses steer both steps by overriding
 * isLightStatusBar and isTranslucentStateBar.
 */
package com.zendarel.impression.presenter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zendarel.frame.lifecycle.LifecycleState;
import com.zendarel.frame.log.Logs;
import com.zendarel.frame.mvp.BaseAPresenter;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.StatusAdapterUtil;
import com.zendarel.impression.utils.holo.SystemBarTintManager;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.statistics.page.PageAgent;

/**
 * Activity页面Presenter基类
 */
public abstract class MiguBasePresenter<V extends MvpView> extends BaseAPresenter<V> {

    @Override
    public void onCreate(Bundle saveBundle) {
        super.onCreate(saveBundle);
        // The action bar's back arrow is replaced with the black arrow only when a toolbar is
        // present.
        if (mToolbar != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.sol_arrow_back_black);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // LAYOUT_FULLSCREEN lets content draw under the status bar, and LIGHT_STATUS_BAR makes
            // its icons dark; when the bar isn't translucent, fitsSystemWindows pads the content
            // back below it.
            View localView = getWindow().getDecorView();
            if (isLightStatusBar()) {
                localView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                localView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            if (!isTranslucentStateBar()) {
                localView.setFitsSystemWindows(true);
            }
        }
    }

    /**
     * 状态栏字体图标颜色黑白切换，is true = 黑色字体图标
     */
    protected boolean isLightStatusBar() {
        return true;
    }

    @Override
    protected final void onLayoutInflated() {
        super.onLayoutInflated();
        // kitKat
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Logs.logI("APP === >>", "当前运行系统版本" + Build.VERSION.SDK_INT);
            // Only API 19 and 20 take this branch, where the bar is made translucent and a tint
            // view supplied by SystemBarTintManager colors it.
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 创建状态栏的管理实例
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏设置
            tintManager.setStatusBarTintEnabled(true);
            // Enable navigation bar tint
            tintManager.setNavigationBarTintEnabled(true);
            if (isTranslucentStateBar()) {
                tintManager.setTintColor(Color.TRANSPARENT);
            } else {
                tintManager.setTintColor(getResources().getColor(R.color.sol_colorPrimaryDark));
            }

        }
        // Translucent pages get a transparent bar. Otherwise one specific device model, and any
        // device where StatusAdapterUtil reports that white isn't possible, get black at alpha
        // 0x55 of 0xFF; all others get opaque white.
        if (isTranslucentStateBar()) {
            setStatusBarColor(this, Color.TRANSPARENT);
        } else {
            if (Build.MODEL.equals("Redmi 3")) {
                setStatusBarColor(this, 0x55000000);
            } else if (StatusAdapterUtil.statusBarCanWhiteColor(this)) {
                setStatusBarColor(this, 0xffffffff);
            } else {
                setStatusBarColor(this, 0x55000000);
            }
        }
    }


    public boolean isTranslucentStateBar() {
        return false;
    }

    /*
     * 统一返回Application的Resources
     */
    @Override
    public Resources provideResources() {
        return ApplicationService.getService().getApplication().getResources();
    }

    @Override
    public void onEventReceived(Object event) {
        // 收到LifecycleState.DESTROY且当前界面不在RESUME状态时finish该界面
        super.onEventReceived(event);
        if (event instanceof LifecycleState) {
            switch ((LifecycleState) event) {
                case DESTROY:
                    // state is the current lifecycle state held by the base class, so a page that
                    // is in the foreground stays open.
                    if (state != LifecycleState.RESUME) {
                        finish();
                    }
                    break;
            }
        }
    }

    @Override
    public String toString() {
        // The title doubles as the statistics page name through getPageName; without a title, the
        // superclass's toString is used.
        if (getTitle() != null) {
            return getTitle().toString();
        } else {
            return super.toString();
        }
    }

    /**
     * activity 设置状态栏颜色
     *
     * @param activity
     * @param color
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @SuppressLint("NewApi")
    protected void setStatusBarColor(Activity activity, int color) {
        try {
            // Above API 21 the window color is set directly. API 19 through 21 instead get a new
            // View of status bar height added at the top of the decor view, one per call. Below
            // API 19 only a log line is written. Exceptions are logged, not rethrown.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().setStatusBarColor(color);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                activity.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                View statusView = getStatusBarView(activity);
                statusView.setBackgroundColor(color);
                ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeigh(activity));
                params.gravity = Gravity.TOP;
                statusView.setLayoutParams(params);
                decorView.addView(statusView);
            } else {
                Log.v("tag", "tag");
            }
        } catch (Exception e) {
            Logs.logE(e);
        }

    }

    public View getStatusBarView(Activity activity) {
        return new View(activity);
    }

    public int getStatusBarHeigh(Context context) {
        int statusBarHeight = 0;
        // Looks up the platform status_bar_height dimension by name; getIdentifier returns 0 when
        // it isn't found, which leaves the height at 0.
        int resourceId = context.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(
                    resourceId);
        }
        return statusBarHeight;
    }

    /**
     * 获取统计的页面名称
     */
    public String getPageName() {
        return toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageAgent.onResume(this, getPageName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageAgent.onPause(this);
    }
}
