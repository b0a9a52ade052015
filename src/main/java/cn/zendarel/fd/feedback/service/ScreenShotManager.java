/*
 * Holds the process-wide link to ScreenShotService and decides whether a detected screenshot opens
 * the quick-entry screen. startListening binds the service, and the connection callback copies the
 * binder's alive flag into connected. When the service's media observer accepts a new image, it
 * calls showQuickEnter on the main thread. If the feedback switch is on, AppInfo2's package name
 * is non-blank and equals its app package name, and at least a second has passed since the last
 * launch, that method stores the image details in ScreenCaptureStore and starts
 * QuickEnterActivity.
 */
package cn.zendarel.fd.feedback.service;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.zendarel.fd.app.base.FdApplicationService;
import cn.zendarel.fd.app.base.util.AppInfo2;
import cn.zendarel.fd.app.base.util.StringUtils2;
import cn.zendarel.fd.feedback.helper.ScreenCaptureStore;
import cn.zendarel.fd.feedback.mvp.quick_enter.QuickEnterActivity;
import cn.zendarel.fd.log.Logger2;

public class ScreenShotManager {
    /**
     * volatile so that the double-checked read outside the lock sees a fully built instance.
     */
    private static volatile ScreenShotManager instance;
    /**
     * Time of the last launch in milliseconds, used to drop repeat triggers that come within one
     * second.
     */
    private long lastShowTime;

    //服务连接
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // The cast relies on ScreenShotService.onBind returning its ScreenShotBinder.
                ScreenShotService.ScreenShotBinder binder = (ScreenShotService.ScreenShotBinder) service;
                Logger2.logMessage("onServiceConnected:" + binder);
                if (binder == null)
                    connected = false;
                else {
                    Logger2.logMessage("onServiceConnected binder.isAlive():" + binder.isAlive());
                    connected = binder.isAlive();
                }
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Written only in onServiceConnected and read through isConnected.
     */
    private boolean connected;

    private ScreenShotManager() {

    }

    public boolean isConnected() {
        return connected;
    }

    public static ScreenShotManager getInstance() {
        try {
            // 如果实例为空
            if (instance == null) {
                // 加锁
                synchronized (ScreenShotManager.class) {
                    // 创建实例
                    ScreenShotManager temp = new ScreenShotManager();
                    // 如果实例为空
                    if (instance == null) {
                        // 实例等于已创建实例
                        instance = temp;
                    }
                }
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return instance;
    }

    public void startListening(Application application) {
        try {
            if (application == null)
                throw new RuntimeException("application must not null!");
            Logger2.logInfo("ScreenShot", "--------startScreenShotListener");
            //启动服务，绑定服务
            Intent it = new Intent(application, ScreenShotService.class);
            // BIND_AUTO_CREATE creates the service if it is not running, and the service's onBind
            // then registers the media observer.
            application.bindService(it, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    //显示快速进入对话框
    protected void showQuickEnter(String path, long duration) {
        try {
            final String TOP_PACKAGENAME = AppInfo2.getInstance().getPackageName();
            if (FdApplicationService.getService().getSwitchOn() && StringUtils2.hasNonWhitespace(TOP_PACKAGENAME)
                    && TOP_PACKAGENAME.equals(AppInfo2.getInstance().getAppPackageName())
                    && System.currentTimeMillis() - lastShowTime >= 1000) {
                // Example: two screenshots 600 ms apart open the screen only once, because the
                // second one fails the 1000 ms gap check.
                lastShowTime = System.currentTimeMillis();
                //截屏信息存放
                ScreenCaptureStore.getInstance().setPath(path);
                ScreenCaptureStore.getInstance().setShotTime(System.currentTimeMillis());
                ScreenCaptureStore.getInstance().setDuration(duration);
                Intent intent = new Intent(FdApplicationService.getService().getApplication(), QuickEnterActivity.class);
                // Needed because the activity is started from the Application context rather than
                // from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                FdApplicationService.getService().getApplication().startActivity(intent);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }
}
