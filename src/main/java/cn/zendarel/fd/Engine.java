/*
 * Implements the feedback entry interface by forwarding each call to the FdApplicationService
 * singleton, catching and logging any exception so callers never see a failure. init must come
 * first: it records whether the current process is the app's main process, and only in that case
 * registers the service, which stores the Application that launchFeedbackHomePage later reads
 * back. The phone number, theme color and user name setters write straight into the singleton's
 * state and work whether or not init has run.
 */
package cn.zendarel.fd;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import cn.zendarel.fd.app.base.FdApplicationService;
import cn.zendarel.fd.feedback.mvp.feedback_home.FeedbackHomeMainActivity;
import cn.zendarel.fd.log.Logger2;
import cn.zendarel.tsg.feedback.IFeedBack;

public class Engine implements IFeedBack {

    /**
     * Set only by init when it is given a non-null Application, and false otherwise, so
     * registration is skipped.
     */
    private boolean isMainProcess;

    /**
     * Finds this process's name by matching its pid against the running-process list; returns an
     * empty string if no entry matches or the lookup throws.
     */
    private String getCurrentProcessName(Application application) {
        String processName = "";
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) application.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                }
            }
        } catch (Exception e) {
            processName = "";
        }
        return processName;
    }

    private boolean isMainProcess(Application application) {
        try {
            String packageName = application.getApplicationContext().getPackageName();
            String processName = getCurrentProcessName(application);
            // The main process is the one whose name equals the package name, so a secondary
            // process such as "pkg:remote" gives false.
            return packageName.equals(processName);
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return false;
    }

    /**
     * 初始化服务中心
     */
    @Override
    public void init(Application application, Handler handler) {
        try {
            if (application != null){
                isMainProcess = isMainProcess(application);
            }
            // Secondary processes skip registration, so the service holds no Application there and
            // launchFeedbackHomePage does nothing.
            if (isMainProcess){
                FdApplicationService.getService().registService(application, handler);
            }
        }catch (Exception e){
            Logger2.logException(e);
        }

    }

    /**
     * 启动反馈首界面
     */
    @Override
    public void launchFeedbackHomePage() {
        try {
            Application application = FdApplicationService.getService().getApplication();
            if(application != null){
                Intent intent = new Intent(application, FeedbackHomeMainActivity.class);
                // Needed because the activity is started from an Application context rather than
                // from an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);
            }
        }catch (Exception e){
            Logger2.logException(e);
        }
    }

    /**
     * 设置用户手机号
     */
    @Override
    public void setPhoneNumber(String phoneNumber) {
        try {
            FdApplicationService.getService().setPhoneNumber(phoneNumber);
        }catch (Exception e){
            Logger2.logException(e);
        }
    }

    /**
     * 设置主题色
     */
    @Override
    public void setThemeColor(int themeColor) {
        try {
            FdApplicationService.getService().setThemeColor(themeColor);
        }catch (Exception e){
            Logger2.logException(e);
        }
    }

    /**
     * 设置用户名
     */
    @Override
    public void setUserName(String username) {
        try {
            FdApplicationService.getService().setUserName(username);
        }catch (Exception e){
            Logger2.logException(e);
        }
    }
}
