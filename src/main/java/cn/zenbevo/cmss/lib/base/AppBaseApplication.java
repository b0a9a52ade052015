/*
 * Application base that publishes itself and its application Context through static getters, sets
 * the log level and initializes ARouter at startup. Both getters return null until onCreate has
 * run.
 */
package cn.zenbevo.cmss.lib.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import cn.zenbevo.cmss.lib.utils.Logger;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * BaseApplication
 *
 */
public class AppBaseApplication extends Application {
    private static Application mInstance;
    private static Context mContext;

    public static Application getInstance() {
        return mInstance;
    }

    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        mContext = getApplicationContext();
        // Debuggable builds log at level 2 and other builds at level 4.
        Logger.setLevel(isDebug() ? 2 : 4);
        initRouter();
    }

    /**
     * 初始化 ARouter 路由，调试模式下额外调用调试配置
     */
    private void initRouter() {
        if (isDebug()) {
            // These debug-only calls stay ahead of ARouter.init(this).
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(this);
    }

    public boolean isDebug() {
        // Reads FLAG_DEBUGGABLE through the static context, so this works only after onCreate has
        // set mContext.
        return (null != getContext().getApplicationInfo())
                && (0 != (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

}
