/*
 * Acts as the launch screen: it checks for an app update and then routes the user to fingerprint,
 * gesture, automatic or manual login. The check starts in NetworkStateReceiver, which is
 * registered only between onResume and onPause. It runs once, guarded by mIsUpdateChecked, and
 * must end in asyncEntry before doEntry picks a destination. SystemKeyEventReceiver can close a
 * showing update dialog and clear that flag, so the next connectivity broadcast repeats the check.
 * Navigation is either immediate or delayed through mDelaySubscription, which onDestroy cancels.
 */
package cn.zenbevo.cmss.mcoa.splash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.zenbevo.cmss.auth.listener.OnLoginFinishedListener;
import cn.zenbevo.cmss.auth.module.AuthModule;
import cn.zenbevo.cmss.lib.manager.ActivitiesManager;
import cn.zenbevo.cmss.lib.utils.Logger;
import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.utils.RxHelper;
import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.app.BaseActivity;
import cn.zenbevo.cmss.mcoa.db.MCOAProvider;
import cn.zenbevo.cmss.mcoa.login.LoginActivity;
import cn.zenbevo.cmss.mcoa.login.LoginInteractorImpl;
import cn.zenbevo.cmss.mcoa.main.MainActivity;
import cn.zenbevo.cmss.mcoa.verify.helper.FingerprintHelper;
import cn.zenbevo.cmss.mcoa.verify.helper.VerifyHelper;
import cn.zenbevo.cmss.mcoa.verify.ui.FingerprintActivity;
import cn.zenbevo.cmss.mcoa.verify.ui.GestureLoginActivity;
import cn.zenbevo.cmss.mcoa.work.module.WorkModule;
import cn.zenbevo.cmss.update.listener.UpdateCancelListener;
import cn.zenbevo.cmss.update.listener.UpdateListener;
import cn.zenbevo.cmss.update.module.UpdateModule;
import cn.zenbevo.cmss.update.widget.UpdateCancelDialog;
import cn.zendarel.tsg.feedback.FeedbackSdk;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solution.SolutionLoginTimeLogManager;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class SplashActivity extends BaseActivity {

    /**
     * While true, the connectivity receiver skips the update check. It is cleared only when a
     * request-0 activity returns -1, the result ViewFlipperActivity's start button sets.
     */
    private boolean mIsGuiderShowing;
    /**
     * Set before checkUpdate runs, so repeated connectivity broadcasts start only one check; only
     * SystemKeyEventReceiver resets it.
     */
    private boolean mIsUpdateChecked;
    /**
     * Holds only the most recent delayed navigation, because each delayToActivity call overwrites
     * it; onDestroy cancels that one so a pending timer cannot open a screen after destruction.
     */
    private Subscription mDelaySubscription;

    private BroadcastReceiver mNetworkStateReceiver = new NetworkStateReceiver();
    private BroadcastReceiver mSystemKeyEventReceiver = new SystemKeyEventReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //记录打点时间
        SolutionLoginTimeLogManager.getInstance().appStartTime = System.currentTimeMillis() * 1.00 / 1000;
        setContentView(R.layout.activity_splash);
        // Registered here and unregistered in onDestroy, so home-key handling lasts the whole
        // activity life, unlike the network receiver.
        registerSystemKeyReceiver();

        // The Handler is built on the calling thread's looper. Only message 101 is handled: arg1
        // == 1 grants the feedback permission flag, and any other arg1 revokes it.
        FeedbackSdk.getSdk().init(getApplication(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 101) {
                    if (msg.arg1 == 1) {
                        WorkModule.getInstance().mFeedbackPermit = true;
                    } else {
                        WorkModule.getInstance().mFeedbackPermit = false;
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the network receiver is already unregistered by
        // onPause at this point.
        unregisterReceiver(mSystemKeyEventReceiver);
        if (mDelaySubscription != null) {
            mDelaySubscription.unsubscribe();
        }
        mNetworkStateReceiver = null;
        mSystemKeyEventReceiver = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is the value Activity.RESULT_OK holds, so only a successful return from request 0
        // lets the update check proceed.
        if (0 == requestCode && -1 == resultCode) {
            mIsGuiderShowing = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering on pause means connectivity changes in the background never start the
        // update check; onResume registers the receiver again.
        unregisterReceiver(mNetworkStateReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        regitsterNetworkReceiver();
    }

    private void regitsterNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkStateReceiver, filter);
    }

    private void registerSystemKeyReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mSystemKeyEventReceiver, filter);
    }

    /**
     * A stored value of 1 for the remind key skips the server check entirely. Otherwise every
     * outcome of UpdateModule either continues to asyncEntry (error, no update, cancel confirmed
     * in UpdateCancelDialog) or closes all activities (update accepted or forced update refused).
     */
    private void checkUpdate() {
        // The stored value is cast to Integer, with 0 as the default when the key is absent.
        if (1 == ((Integer) SPUtils.get(this, "shared_key_version_update_remind", 0))
                .intValue()) { // 检查更新默认设置是否存在，存在直接进入下一步
            asyncEntry();
        } else {
            UpdateModule.getInstance().checkUpdate(getActivity(), new UpdateListener() {
                @Override
                public void checkBegin() {

                }

                @Override
                public void checkError(String error) {
                    asyncEntry();
                }

                @Override
                public void checkEnd() {

                }

                @Override
                public void checkNoUpdate() {
                    asyncEntry();
                }

                @Override
                public void onUpdate() {
                    PromptUtils.showToastShort(getActivity(), "系统正在为您下载");
                    ActivitiesManager.getInstance().popAllActivity();
                }

                @Override
                public void onCancel() {
                    new UpdateCancelDialog(SplashActivity.this, new UpdateCancelListener() {
                        @Override
                        public void onCancel() {
                            asyncEntry();
                        }
                    }).show();
                }

                @Override
                public void onForceCancel() {
                    PromptUtils.showToastShort(getActivity(), "为了保证应用正常运行，请升级至最新版本");
                    ActivitiesManager.getInstance().popAllActivity();
                }
            });
        }
    }

    /**
     * doEntry runs inside an Observable composed with RxHelper's schedulers; the subscriber is
     * never signalled, and subscribe has no handlers, so only the side effects of doEntry matter.
     */
    private void asyncEntry() {
        Observable.unsafeCreate(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                doEntry();
            }
        }).compose(RxHelper.<Object>applySchedulers()).subscribe();
    }

    private void doEntry() {
        // A non-empty logout marker sends the user to the login page after 1500 ms, ignoring any
        // stored credentials or verification settings.
        String loginOutSucc = SPUtils.get(this, "login_out", "").toString();
        if (!TextUtils.isEmpty(loginOutSucc)){
            Logger.e("loginOut",""+loginOutSucc);
            delayToActivity(LoginActivity.class,1500);
        }else {

        // 离线登录凭据
        String username = SPUtils.get(this, "username", "").toString();
        String password = SPUtils.get(this, "password", "").toString();
      Logger.e("离线登录",username);
        String userId = getSavedUserId();
        // userId非空，初始化operation和权限
        String gesture = "";
        int fingerprint = 0;
        // Gesture and fingerprint settings are loaded only for a saved user id; without one, they
        // stay empty and 0, so only auto login or the login page remain possible.
        if (!TextUtils.isEmpty(userId)) {
            MCOAProvider.setupUser(String.valueOf(userId));
            VerifyHelper helper = VerifyHelper.access(getActivity());
            gesture = helper.mGesturePassword;
            fingerprint = helper.mFingerprint;
        }

        // 指纹是否可用
        boolean isFingerprintFail =
                ((Boolean) SPUtils.get(this, "fingerprint_fail", false))
                        .booleanValue();
        // A stored fingerprint failure, or FingerprintHelper reporting it disabled, forces
        // fingerprint off even when the user enabled it.
        if (isFingerprintFail || !FingerprintHelper.isEnabled(getActivity())) {
            fingerprint = 0;
        }

        // Priority is fingerprint, then gesture, then stored credentials, then the login page;
        // e.g. fingerprint 1 with a gesture also set opens FingerprintActivity.
        if (fingerprint == 1) {
            // 指纹登录
            delayToActivity(FingerprintActivity.class, 1500);
        } else if (!TextUtils.isEmpty(gesture)) {
            // 手势登录
            delayToActivity(GestureLoginActivity.class, 1500);
        } else if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            // 自动登录
            tryAutoLogin(username, password);
        } else {
            // 进入登录页
            delayToActivity(LoginActivity.class, 1500);
        }
    }}

    /**
     * The stored username and password are sent with AuthModule's plain password. Success opens
     * either a saved share route or MainActivity, and failure shows a toast and opens
     * LoginActivity.
     */
    private void tryAutoLogin(String username, String password) {
        // 自动登录
        LoginInteractorImpl.getInstance(getActivity())
                .login(
                        username,
                        password,
                        AuthModule.getInstance().getPlainPassword(),
                        new OnLoginFinishedListener() {
                            @Override
                            public void onSuccess(String msg) {
                                boolean isShare = (boolean) SPUtils.get(getActivity(), "is_share",false);
                                if (isShare){
                                    // The route comes from the "share_path" preference, falling
                                    // back to "/app/main" when absent.
                                    ARouter.getInstance().build(SPUtils.get(getActivity(), "share_path","/app/main").toString()).withFlags(300).navigation(getActivity());
                                    // Both share keys are removed after navigating, so the next
                                    // launch does not reopen the same shared route.
                                    SPUtils.remove(getActivity(),"is_share");
                                    SPUtils.remove(getActivity(),"share_path");
                                    finish();
                                }else {
                                    toActivity(MainActivity.class);
                                }
                            }

                            @Override
                            public void onError(String errorInfo) {
                                //记录雪糖自动登录结束打点时间
                                SolutionLoginTimeLogManager.getInstance().xueTangLoginEndTime = System.currentTimeMillis() * 1.00 / 1000;
                                PromptUtils.showToastShort(
                                        getActivity(), R.string.warn_auto_login_failed);
                                Logger.e("Splashactivity","onError:"+errorInfo);
                                toActivity(LoginActivity.class);
                            }
                        });
    }

    /**
     * Observable.timer emits once on the main thread after the given milliseconds, and map
     * performs the navigation. The returned value is ignored and only the subscription is kept for
     * cancellation.
     */
    private void delayToActivity(final Class<?> clazz, long duration) {
        mDelaySubscription = Observable.timer(duration, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .map(
                        new Func1<Long, Object>() {
                            @Override
                            public Object call(Long aLong) {
                                toActivity(clazz);
                                return null;
                            }
                        })
                .subscribe();
    }

    class NetworkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Non-connectivity actions are ignored, compared without regard to case.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equalsIgnoreCase(intent.getAction())) {
                // Skipped while the guide is showing or once a check has started; setting the flag
                // before calling checkUpdate prevents re-entry from a second broadcast.
                if (!mIsGuiderShowing && !mIsUpdateChecked) {
                    mIsUpdateChecked = true;
                    checkUpdate();
                }
            }
        }
    }

    class SystemKeyEventReceiver extends BroadcastReceiver {
        /**
         * Keys and values of the extra carried by ACTION_CLOSE_SYSTEM_DIALOGS; other reasons leave
         * the update dialog untouched.
         */
        final String SYSTEM_REASON = "reason";
        final String SYSTEM_HOME_KEY = "homekey";
        final String SYSTEM_HOME_KEY_LONG = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)
                        || TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                    // the offer closed here comes again when the user is back (the check runs anew)
                    if (UpdateModule.getInstance().isUpdateDialogShowing()) {
                        mIsUpdateChecked = false;
                    }
                    // Called for both home and recent-apps presses, whether or not the dialog was
                    // showing.
                    UpdateModule.getInstance().dismissUpdateDialog();
                }
            }
        }
    }
}
