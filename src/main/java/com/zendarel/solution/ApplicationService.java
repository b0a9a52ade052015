/*
 * Acts as the process-wide singleton that connects the host Application to the solution module and
 * handles login, permission checks and page launches for callers. registerService must run first,
 * because it stores the Application that the other methods read. getSolutionPermit and
 * launchSolution return silently while that Application is null. Callers supply account and
 * password through buildCheckPermissionParam. A LoginModel login then either reports per-path
 * permission results back through OnSolutionPermitInterface or opens MainPresenter with a
 * showModeType chosen from the target path. The flows share the login flag, the current UserInfo
 * and the "file_main" InstanceCache.
 */
package com.zendarel.solution;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;

import cn.zendarel.appraise.AppraiseListCache;
import cn.zendarel.environment_control.PermissionItem;
import cn.zendarel.worldcup.service.WorldCupService;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.log.LogManager;
import com.zendarel.frame.log.Logs;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.ActivityCounter;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.SolutionIndexInfo;
import com.zendarel.impression.bean.UserInfo;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.mvp.model.login.LoginModel;
import com.zendarel.impression.mvp.presenter.MainPresenter;
import com.zendarel.impression.permission.MFun;
import com.zendarel.impression.permission.PermissionUtils;
import com.zendarel.impression.permission.Permissions;
import com.zendarel.impression.permission.PluginPermission;
import com.zendarel.impression.receiver.NetworkConnectChangedReceiver;
import com.zendarel.impression.service.LoginMonitorService;
import com.zendarel.impression.utils.LogConfig;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.utils.ToastUtils;
import com.zendarel.impression.utils.WaterMarkUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.solution.interf.OnSolutionLaunchInterface;
import com.solution.interf.OnSolutionPermitInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ApplicationService implements IApp {
    /**
     * Single shared instance; it is volatile so that the assignment made inside the synchronized
     * block is seen by threads that read it outside the lock.
     */
    private static volatile IApp mService;
    /**
     * Set to true only by a successful login in getSolutionPermit and to false by a failed one;
     * launchSolution never changes it.
     */
    private boolean mIsLogin;
    /**
     * Supplied by saveUserInfo and cleared when a launch login fails; launchSolution compares its
     * loginAccount to decide whether it can skip logging in again.
     */
    private UserInfo mUserInfo;
    private Application mApplication;
    /**
     * Stored at registration and only handed back by getLoginOutListener; nothing in this class
     * invokes it.
     */
    private IApp.LoginOutListener loginOutListener;
    private LoadingDialog mLoadingDialog;
    private boolean bData = false;

    static {
        // Sets the static label texts shared by every ClassicsHeader and ClassicsFooter, once when
        // the class loads, before any refresh layout is built.
        ClassicsHeader.REFRESH_HEADER_PULLDOWN = "\u4e0b\u62c9\u5237\u65b0";
        ClassicsHeader.REFRESH_HEADER_RELEASE = "\u653e\u5f00\u4ee5\u5237\u65b0";
        ClassicsFooter.REFRESH_FOOTER_PULLUP = "\u4e0a\u62c9\u5237\u65b0";
        ClassicsFooter.REFRESH_FOOTER_RELEASE = "\u653e\u5f00\u4ee5\u5237\u65b0";
        ClassicsFooter.REFRESH_FOOTER_ALLLOADED = "\u6211\u4e5f\u662f\u6709\u5e95\u7ebf\u7684~";
        // Lets AppCompat load vector drawables from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Default creators give every SmartRefreshLayout in the process a header and footer in the
        // module's colors; the header hides its last-refresh time and takes 150 ms to finish, and
        // the footer finishes immediately.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater((context, layout) -> new ClassicsHeader(context).setEnableLastTime(false)
                .setAccentColorId(R.color.sol_text_prominent).setPrimaryColorId(R.color.sol_default_background).setFinishDuration(150));
        SmartRefreshLayout.setDefaultRefreshFooterCreater((context, layout) -> new ClassicsFooter(context).setFinishDuration(0)
                .setAccentColorId(R.color.sol_text_prominent).setPrimaryColorId(R.color.sol_default_background));
    }

    public static IApp getService() {
        // A thread may build a spare ApplicationService while it waits for the lock, but only the
        // first one stored under the lock is kept and returned.
        if (mService == null) {
            synchronized (ApplicationService.class) {
                ApplicationService service = new ApplicationService();
                if (mService == null) {
                    mService = service;
                }
            }
        }

        return mService;
    }

    @Override
    public void registerService(final Application application, LoginOutListener listener) {
        // Any non-null mApplication makes a second registration throw, including one set earlier
        // by onTerminate or onLowMemory.
        if (mApplication != null) {
            throw new RuntimeException("Multiple Application conflict! please check your code;");
        }
        mApplication = application;
        loginOutListener = listener;
        // Counts activity lifecycle events for the whole process from this point on.
        mApplication.registerActivityLifecycleCallbacks(new ActivityCounter());

        // Logs at VERBOSE and above go under LogConfig.LOG_PATH, and the global crash handler is
        // opened right after on the same Application.
        LogManager.getInstance().initLogManager(Log.VERBOSE, LogConfig.LOG_PATH);
        LogManager.getInstance().openGlobalCrashHandler(mApplication);

        //网络监听广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // The receiver listens for Wi-Fi state and connectivity broadcasts for the life of the
        // process; it is not unregistered anywhere in this class.
        mApplication.registerReceiver(new NetworkConnectChangedReceiver(), intentFilter);
        //初始化cache
        InstanceCache cache = InstanceCache.getOrCreate(mApplication, "file_main");
        // Drops any permission list saved by an earlier run, so each registration begins without
        // cached solution permissions.
        cache.remove("solutionPermissions");
        application.startService(new Intent(getApplication(), WorldCupService.class));
        // These are library-wide video player settings, applied once for the whole process.
        GSYVideoManager.instance().setVideoType(application, 2);
        GSYVideoType.setShowType(1);

        AppraiseListCache.init(mApplication, "SharedPreferencesUtil");
    }

    @Override
    public Application getApplication() {
        return mApplication;
    }

    @Override
    public void onTerminate(Application application) {
        // Only replaces the stored Application; no teardown happens.
        mApplication = application;
    }

    @Override
    public void onLowMemory(Application application) {
        mApplication = application;
    }


    /**
     * Finds the running process whose pid matches this one and returns its name, or an empty
     * string when none matches.
     */
    private String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }

    @Override
    public void saveUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    @Override
    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    @Override
    public boolean getIsLogin() {
        return mIsLogin;
    }

    @Override
    public void getSolutionPermit(final List<String> permissionList, OnSolutionPermitInterface permitListener) {
        // Before registerService has stored the Application, nothing happens here, not even a
        // toast.
        if (mApplication == null) {
            return;
        }

        if (permitListener == null) {
            ToastUtils.showShortToast(mApplication,getApplication().getResources().getString(R.string.sol_error_launch_no_listener));
            return;
        }

        // A listener that is also an OnSolutionLaunchInterface is refused with a toast and
        // receives no onPermit calls.
        if (permitListener instanceof OnSolutionLaunchInterface) {
            ToastUtils.showShortToast(mApplication,getApplication().getResources().getString(R.string.sol_error_launch_no_listener2));
            return;
        }

        Map<String, String> params = new HashMap<>();
        // The listener fills params; only the "account" and "password" entries are read, and both
        // must be non-empty.
        permitListener.buildCheckPermissionParam(params);

        final String account = params.get("account");
        final String password = params.get("password");

        if (TextUtil.isEmpty(account) || TextUtil.isEmpty(password)) {
            ToastUtils.showShortToast(mApplication.getApplicationContext(), mApplication.getResources().getString(R.string.sol_error_launch_no_account));
            return;
        }
        final List<String> paths = permitListener.checkPaths();
        // A null or empty path list stops here, before any login request is made.
        if (paths == null || paths.size() < 1) {
            ToastUtils.showShortToast(mApplication.getApplicationContext(), mApplication.getResources().getString(R.string.sol_error_launch_no_path));
            return;
        }
        final LoginModel loginModel = new LoginModel(mApplication, null);

        // Each call logs in anew with a fresh LoginModel; no earlier login is reused.
        loginModel.login(account, password, new LoginModel.LoginCallback() {
            @Override
            public void loginSuccessful() {
                mIsLogin = true;
                // The watermark and permission list are handled before the path checks, so
                // checkPermissionByPath sees the permissions just saved from permissionList.
                checkAccountWater(account);
                if (permissionList != null) {
                    PermissionUtils.handleSavePermissions(permissionList);
                }
                checkPermissionByPath(permitListener, paths);
                // Started last, after the path checks have been issued.
                LoginMonitorService.launch(mApplication);

            }

            @Override
            public void failed(HttpError error) {
                loginModel.clearLoginInfo();
                mIsLogin = false;
                //登录失败的话,所有path都非法进入二级页面
                for (int i = 0; i < paths.size(); i++) {
                    permitListener.onPermit(false, paths.get(i), true);
                }

            }

            // dialogHandle is ignored, so this flow shows no progress UI.
            @Override
            public void dialogHandle(boolean show) {

            }
        });
    }

    @Override
    public void launchSolution(Activity activity, final OnSolutionLaunchInterface listener) {
        // activity is only checked for null; the page is later started from the Application as a
        // new task, not from this activity.
        if (mApplication == null || activity == null) {
            return;
        }
        if (listener == null) {
            ToastUtils.showShortToast(mApplication.getApplicationContext(), mApplication.getResources().getString(R.string.sol_error_launch_no_listener));
            return;
        }
        Map<String, String> params = new HashMap<>();
        listener.buildCheckPermissionParam(params);

        final String account = params.get("account");
        final String password = params.get("password");
        if (TextUtil.isEmpty(account) || TextUtil.isEmpty(password)) {
            ToastUtils.showShortToast(mApplication.getApplicationContext(), mApplication.getResources().getString(R.string.sol_error_launch_no_account));
            return;
        }

        // Any dialog left from an earlier launch is dismissed and dropped before this launch
        // proceeds.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;

        //如果登录时间超过3分钟重新登录一次
        long time = InstanceCache.getOrCreate(getService().getApplication(), "file_main")
                .getLong("KEY_LOGIN_TIME", 0L);
        // The variable named timeout is true only when a UserInfo is saved for the same account
        // and the stored login time is at most 180000 ms (3 minutes) old. Example: stored time
        // 1000000 and now 1150000 give 150000 <= 180000, so login is skipped; now 1200000 gives
        // 200000 and forces a login. A missing time reads as 0 and forces one.
        boolean timeout = mUserInfo != null && account.equals(mUserInfo.loginAccount)
                && (System.currentTimeMillis() - time) <= 180000L;
        //true 重新登录
        boolean isNeedLogin = !timeout;
        if (isNeedLogin) {
            LoginModel loginModel = new LoginModel(getApplication(), null);
            loginModel.login(account, password, new LoginModel.LoginCallback() {
                @Override
                public void loginSuccessful() {
                    // Success only navigates; mIsLogin and mUserInfo are left as they are.
                    jumpToTargetPage(listener.targetPath());
                }

                @Override
                public void failed(HttpError error) {
                    ToastUtils.showShortToast(getApplication(), mApplication.getResources().getString(R.string.sol_error_launch_failed));
                    // Clearing mUserInfo makes the next launch log in again, even within three
                    // minutes.
                    mUserInfo = null;
                    if (listener != null) {
                        listener.launchFailed();
                    }
                }

                @Override
                public void dialogHandle(boolean show) {
                    // Only closes the dialog, whatever the show flag says.
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                        mLoadingDialog = null;
                    }
                }
            });
        } else {
            jumpToTargetPage(listener.targetPath());
        }
    }

    /**
     * Maps a target path to the showModeType extra passed to MainPresenter; an unmatched path such
     * as solution/main/show_login_time leaves the bundle empty but still starts the screen.
     */
    private void jumpToTargetPage(String targetPath) {
        Bundle bundle = new Bundle();
        if ("solution/main/hhzs".equals(targetPath)) {
            bundle.putInt("showModeType", 1011);
        } else if ("solution/main".equals(targetPath)) {
            bundle.putInt("showModeType", 1010);
        } else if ("solution/main/worldcup".equals(targetPath)) {
            bundle.putInt("showModeType", 1022);
        } else if ("solution/main/spms_index".equals(targetPath)) {
            bundle.putInt("showModeType", 1099);
        } else if ("solution/main/appraise".equals(targetPath)) {
            bundle.putInt("showModeType", 1066);
        } else if ("solution/main/offer_number".equals(targetPath)) {
            bundle.putInt("showModeType", 1077);
        } else if ("solution/main/garnet_data".equals(targetPath)) {
            bundle.putInt("showModeType", 1088);
        } else if ("solution/main/data_report".equals(targetPath)) {
            bundle.putInt("showModeType", 1100);
        } else if ("solution/main/data_market".equals(targetPath)) {
            bundle.putInt("showModeType", 1110);
        }
        // Started from the Application context as a new task, so no Activity is needed.
        ActivityNavigator.startActivityNewTask(MainPresenter.class, mApplication, bundle);
    }

    private void checkPermissionByPath(OnSolutionPermitInterface permitListener, List<String> paths) {
        InstanceCache cache = InstanceCache.getOrCreate(getService().getApplication(), "file_main");
        //将本地存储的权限信息重置
        boolean show = cache.getBoolean("key_fake_permission_open", false);
        if (show) {
            String permissionJson = cache.getString("key_fake_permission_data_list");
            if (TextUtil.isNotBlank(permissionJson)) {
                Gson gson = new Gson();
                List<PermissionItem> fakeList = gson.fromJson(permissionJson, new TypeToken<List<PermissionItem>>() {
                }.getType());
                List<String> sourceList = new ArrayList<>();
                for (int i = 0; i < fakeList.size(); i++) {
                    if (fakeList.get(i).isOpen) {
                        sourceList.add(fakeList.get(i).key);
                    }
                }
                // Clearing first keeps keys outside the open set from surviving the earlier save.
                PluginPermission.getPermission().clearPermission();
                PermissionUtils.handleSavePermissions(sourceList);
            }
        }

        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            // Each known path gets its own PermissionFun; an unknown path gets none and so
            // receives no onPermit call at all.
            PermissionFun fun;
            if ("solution/main/hhzs".equals(path)) {
                fun = new PermissionFun(permitListener, "solution/main/hhzs");
                PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, Permissions.Main.VIDEO_REPORT, fun);
            } else if ("solution/main".equals(path)) {
                fun = new PermissionFun(permitListener, "solution/main");
                List<Integer> solutionSecondModel = new ArrayList<>();
                solutionSecondModel.add(Permissions.Main.TRAIN);
                solutionSecondModel.add(Permissions.Main.U_CENTER);
                solutionSecondModel.add(Permissions.Main.TRAIN_EXAM);
                // PermissionFun turns true if any grant call it receives reports true, so one
                // granted module among the three is enough for solution/main.
                PluginPermission.getPermission().checkPermissionsForeach(PluginPermission.PLUGIN_MAIN_TAB, solutionSecondModel, fun);
            } else if ("solution/main/worldcup".equals(path)) {
                //世界杯
                fun = new PermissionFun(permitListener, "solution/main/worldcup");
                PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, Permissions.Main.WORLD_CUP, fun);
            } else if ("solution/main/spms_index".equals(path)) {
                fun = new PermissionFun(permitListener, "solution/main/spms_index");
                PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, Permissions.Main.SPMS_INDEX, fun);
            } else if ("solution/main/appraise".equals(path)) {
                //评分系统
                fun = new PermissionFun(permitListener, "solution/main/appraise");
                // Both checks share one PermissionFun, so either grant opens the appraise path.
                PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, Permissions.Main.JUDGE_CULTURE, fun);
                PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, Permissions.Main.JUDGE_COMPANY, fun);
            } else if ("solution/main/offer_number".equals(path)) {
                //放号
                fun = new PermissionFun(permitListener, "solution/main/offer_number");
                PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, 65536, fun);
            } else if ("solution/main/garnet_data".equals(path)) {
                fun = new PermissionFun(permitListener, "solution/main/garnet_data");
                PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, Permissions.Main.GARNET_DATA, fun);
            } else if ("solution/main/data_report".equals(path)) {
                //数据报表
                fun = new PermissionFun(permitListener, "solution/main/data_report");
                PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, Permissions.Main.BOSS_DATA_REPORT, fun);
            } else if ("solution/main/data_market".equals(path)) {
                //系统数据
                fun = new PermissionFun(permitListener, "solution/main/data_market");
                PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, Permissions.Main.DATA_MARKET, fun);
            } else if ("solution/main/show_login_time".equals(path)) {
                //上次登陆时间
                fun = new PermissionFun(permitListener, "solution/main/show_login_time");
                PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, Permissions.Main.SHOW_LOGIN_TIME, fun);
            } else {
                fun = null;
            }
            if (fun != null) {
                // send reports whatever grants have arrived by this point; a grant that arrives
                // after send does not change the reported result.
                fun.send();
            }
        }
    }

    /**
     * Collects grant results for one path and reports them to the listener once.
     */
    private class PermissionFun implements MFun {
        private AtomicBoolean hasPermission;
        private String path;
        private OnSolutionPermitInterface listener;

        public PermissionFun(OnSolutionPermitInterface listener, String path) {
            this.listener = listener;
            this.path = path;
            hasPermission = new AtomicBoolean(false);
        }

        @Override
        public void grant(int model, boolean result) {
            if (result) {
                hasPermission.set(true);
            }
        }

        /**
         * Nulling listener makes any later send do nothing, so each path is reported at most once.
         */
        public void send() {
            if (listener != null) {
                listener.onPermit(hasPermission.get(), path, true);
            }
            listener = null;
        }
    }


    /**
     * 已有水印文件且当前账号的水印图片存在时记录其路径, 否则重新生成水印
     *
     * @param account 登录账号
     */
    private void checkAccountWater(String account) {
        // Any exception is logged and swallowed, so a watermark problem does not interrupt the
        // login success callback.
        try {
            File parentFile = getApplication().getExternalCacheDir();
            if (parentFile == null) {
                return;
            }
            File cacheDir = new File(parentFile.getAbsolutePath() + File.separator +"img"+File.separator );
            // The expected image is <external cache>/img/<account>.png; for example, account user1
            // gives .../img/user1.png.
            String exilePath = cacheDir.getAbsolutePath() + File.separator + account + ".png";

            InstanceCache cache = InstanceCache.getOrCreate(getApplication(), "file_main");
            String path = cache.getString("water_file");

            File exile = new File(exilePath);
            // The watermark is regenerated when no path is cached or this account's image is
            // missing. Otherwise the cached path is set to this account's image, which also
            // replaces a path left by another account.
            if (TextUtil.isEmpty(path) || !exile.exists() ) {
                WaterMarkUtil.startCreateWaterMark(getApplication(), account);
            } else {
                InstanceCache.getOrCreate(getApplication(), "file_main").putString("water_file", exilePath);
            }
        } catch (Exception e) {
            Logs.logE(e);
        }
    }

    @Override
    public LoginOutListener getLoginOutListener() {
        return loginOutListener;
    }

    @Override
    public List<SolutionIndexInfo> getSolutionIndexNameAndIcon() {
        // Entries are added from the grant callbacks; the returned list holds those added by the
        // time the checks return, in the order the checks run.
        final List<SolutionIndexInfo> list = new ArrayList<>();
        PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, Permissions.Main.SPMS_INDEX, new MFun() {
            @Override
            public void grant(int model, boolean result) {
                if (result) {
                    list.add(new SolutionIndexInfo(mApplication.getString(R.string.sol_miguoa_part_spms), R.mipmap.sol_miguoa_index_spms, "solution/main/spms_index"));
                }
            }
        });
        PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, Permissions.Main.DATA_MARKET, new MFun() {
            @Override
            public void grant(int model, boolean result) {
                if (result) {
                    list.add(new SolutionIndexInfo("系统数据", R.mipmap.sol_miguoa_index_video_report, "solution/main/data_market"));
                } else {
                    // Data market falls back to the garnet data permission: the same entry appears
                    // if either is granted, and at most once, because this check runs only after
                    // the first is denied.
                    PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, Permissions.Main.GARNET_DATA, new MFun() {
                        @Override
                        public void grant(int model, boolean result) {
                            if (result) {
                                list.add(new SolutionIndexInfo("系统数据", R.mipmap.sol_miguoa_index_video_report, "solution/main/data_market"));
                            }
                        }
                    });
                }
            }
        });

        PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, Permissions.Main.BOSS_DATA_REPORT, new MFun() {
            @Override
            public void grant(int model, boolean result) {
                if (result) {
                    list.add(new SolutionIndexInfo(mApplication.getString(R.string.sol_miguoa_part_data_report), R.mipmap.sol_miguoa_index_data_report, "solution/main/data_report"));
                }
            }
        });

        PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, 65536, new MFun() {
            @Override
            public void grant(int model, boolean result) {
                if (result) {
                    list.add(new SolutionIndexInfo(mApplication.getString(R.string.sol_miguoa_part_offer_num), R.mipmap.sol_miguoa_index_offer_num, "solution/main/offer_number"));
                }
            }
        });

        // The appraise entry is added once when either of 16384 and 32768 is granted.
        final AtomicBoolean appraiseAdded = new AtomicBoolean(false);
        PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, Permissions.Main.JUDGE_CULTURE, new MFun() {
            @Override
            public void grant(int model, boolean result) {
                if (result && appraiseAdded.compareAndSet(false, true)) {
                    list.add(new SolutionIndexInfo(mApplication.getString(R.string.sol_miguoa_part_appraise), R.mipmap.sol_miguoa_index_appraise, "solution/main/appraise"));
                }
            }
        });

        PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, Permissions.Main.JUDGE_COMPANY, new MFun() {
            @Override
            public void grant(int model, boolean result) {
                if (result && appraiseAdded.compareAndSet(false, true)) {
                    list.add(new SolutionIndexInfo(mApplication.getString(R.string.sol_miguoa_part_appraise), R.mipmap.sol_miguoa_index_appraise, "solution/main/appraise"));
                }
            }
        });
        return list;
    }


}
