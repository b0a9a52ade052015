/*
 * Started service that checks, while the app is in the foreground, whether the stored login still
 * works and whether permissions have changed. launch sends ACTION_START, which posts a check one
 * minute later on a Handler made in onCreate. Each check re-posts itself until ten minutes have
 * passed since KEY_LOGIN_TIME; then it logs in again with the saved credentials through
 * LoginModel. The login callback compares the permission string saved before the login with the
 * one stored after it. On a change it logs the user out; otherwise it schedules the next check.
 * mCheckTask is the one Runnable that start, stop and the check all post or remove.
 */
package com.zendarel.impression.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.log.Logs;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.ActivityCounter;
import com.zendarel.impression.mvp.model.login.LoginModel;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.solution.ApplicationService;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 定时检测登录状态及权限变化
 * */

public class LoginMonitorService extends Service {

    /**
     * Counts consecutive failed re-logins; it is reset on success and after the third failure.
     */
    private AtomicInteger mFailCount = new AtomicInteger(0);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Handler mHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        mHandler = new Handler();
        Logs.logI("LoginMonitor", "启动登录定时服务器");
    }

    /**
     * Values of the actionValue extra; a missing extra reads as 0, which matches neither, so
     * nothing happens beyond returning START_STICKY.
     */
    private static int ACTION_START = 1;
    private static int ACTION_STOP = 2;

    public static void launch(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, LoginMonitorService.class);
            intent.putExtra("actionValue", ACTION_START);
            context.startService(intent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as delivered when a sticky service is restarted, returns the default
        // result without scheduling any check.
        if (intent == null) return super.onStartCommand(intent, flags, startId);
        int action = intent.getIntExtra("actionValue", 0);
        if (action == ACTION_START) {
            start();
        } else if (action == ACTION_STOP) {
            if (mHandler == null || mCheckTask == null) return START_STICKY;
            mHandler.removeCallbacks(mCheckTask);
        }
        return START_STICKY;
    }

    private Runnable mCheckTask;

    private Runnable getCheckTask() {
        if (mCheckTask == null) {
            mCheckTask = () -> checkLoginState();
        }
        return mCheckTask;
    }

    private void checkLoginState() {
        if (mHandler != null) {
            // Removing any pending copy first keeps at most one check queued.
            mHandler.removeCallbacks(mCheckTask);
        }
        if (ActivityCounter.isInForeground()) {
            long current = System.currentTimeMillis();
            // A missing KEY_LOGIN_TIME defaults to now, which gives a difference of 0 and just
            // another one-minute wait.
            long last = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(),
                    "file_main").getLong("KEY_LOGIN_TIME", current);

            // 10 * 60 * 1000 is 600000 ms; for example, a login 9 minutes ago gives 540000, so
            // only a new one-minute wait is posted.
            if ((current - last) >= 10 * 60 * 1000) {
                Logs.logI("LoginMonitor", (current - last) + " ,超过检测时间，进行动态检测");
                heart();
            } else {
                Logs.logI("LoginMonitor", (current - last) + " ,检测周期内，不用检测");
                start();
            }
        } else {
            // In the background no login is attempted; the check just re-arms itself.
            start();
        }
    }

    private String mSavedPermissions;

    private void heart() {
        try {
            String userName = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(),
                    "file_main").getString("ACC_USER_NAME_RAW");
            String userPwd = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(),
                    "file_main").getString("ACC_USER_PWD_RAW");
            // The permissions are captured before logging in so the callback can compare them with
            // whatever the login stores.
            mSavedPermissions = InstanceCache.getOrCreate(LoginMonitorService.this.getApplicationContext(),
                    "file_main")
                    .getString("solutionPermissions");

            // When either credential is blank, nothing reschedules the check, so checks stop until
            // the next ACTION_START.
            if (TextUtil.isNotBlank(userName) && TextUtil.isNotBlank(userPwd)) {
                Logs.logI("LoginMonitor", "开始执行登录权限检测");
                LoginModel model = new LoginModel(ApplicationService.getService().getApplication(), null);
                model.login(userName, userPwd, createLoginCallback());
            } else {
                Logs.logI("LoginMonitor", "本地账户信息读取失败");
            }
        } catch (Exception e) {
            Logs.logE(e);
        }
    }

    private void start() {
        if (mHandler != null) {
            if (mCheckTask != null) {
                mHandler.removeCallbacks(mCheckTask);
            }
            Logs.logI("LoginMonitor", "启动一个定时检测");
            mHandler.postDelayed(getCheckTask(), 60 * 1000);
        }
    }

    private void stop() {
        if (mHandler != null) {
            if (mCheckTask != null) {
                mHandler.removeCallbacks(mCheckTask);
            }
        }
        Logs.logI("LoginMonitor", "停止检测登录状态服务");
    }

    private LoginModel.LoginCallback createLoginCallback() {
        return new LoginModel.LoginCallback() {

            @Override
            public void loginSuccessful() {
                // 将失败次数清空
                mFailCount.set(0);

                String permissions = InstanceCache.getOrCreate(LoginMonitorService.this.getApplicationContext(), "file_main")
                        .getString("solutionPermissions");
                // A change counts only when both the old and the new value are present; an empty
                // saved value is treated as unchanged.
                if (permissions != null && !TextUtil.isEmpty(mSavedPermissions)
                        && !permissions.equals(mSavedPermissions)) {
                    Logs.logI("LoginMonitor", "检测到权限不同");
                    if (ApplicationService.getService().getLoginOutListener() != null) {
                        Logs.logI("LoginMonitor", "执行退出登录");
                        ApplicationService.getService().getLoginOutListener().loginOut(getApplication());
                        stop();
                    } else {
                        start();
                    }
                } else {
                    Logs.logI("LoginMonitor", "权限没变化");
                    start();
                }
                // Cleared so the next heart reads a fresh baseline.
                mSavedPermissions = null;
            }

            @Override
            public void dialogHandle(boolean showingProgressDialog) {

            }

            @Override
            public void failed(HttpError error) {
                // For example, the first and second failures retry at once while the app is in the
                // foreground, and the third resets the counter and waits one minute.
                int failCount = mFailCount.incrementAndGet();
                if (failCount >= 3) {
                    Logs.logI("LoginMonitor", "登录检测失败:" + failCount + " 次");
                    mFailCount.set(0);
                    start();
                } else {
                    if (ActivityCounter.isInForeground()) {
                        heart();
                    } else {
                        Logs.logI("LoginMonitor", "后台运行");
                        start();
                    }
                }
            }
        };
    }
}
