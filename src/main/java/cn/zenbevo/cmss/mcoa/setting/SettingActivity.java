/*
 * Runs the settings screen: onCreate binds the rows and switches, and each onResume reads the
 * stored verification state again to set the gesture and fingerprint switches. Enabling or
 * disabling unlock methods goes through VerifyHelper. The fingerprint lockout lasts across visits
 * through two persisted values, a locked flag and the lockout start time. onResume and a Timer
 * both use these to turn the switch back on once mFingerWaitTime has passed. Cache clearing runs
 * on an RxJava io thread and reports on the main thread, while logout, update checks and log
 * upload hand off to their modules and report back through callbacks and toasts.
 */
package cn.zenbevo.cmss.mcoa.setting;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.zenbevo.cmss.auth.module.AuthModule;
import cn.zenbevo.cmss.lib.network.AppBaseApiCallback;
import cn.zenbevo.cmss.lib.network.AppBaseSubscriber;
import cn.zenbevo.cmss.lib.utils.CacheUtils;
import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.utils.RxHelper;
import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.lib.utils.permission.MultiPermissionsListener;
import cn.zenbevo.cmss.lib.utils.permission.PermissionUtils;
import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.app.BaseActivity;
import cn.zenbevo.cmss.mcoa.community.CommunitySettingActivity;
import cn.zenbevo.cmss.mcoa.helper.BadgerHelper;
import cn.zenbevo.cmss.mcoa.helper.FileUploadHelper;
import cn.zenbevo.cmss.mcoa.logout.LogoutInteractorImpl;
import cn.zenbevo.cmss.mcoa.verify.helper.FingerprintHelper;
import cn.zenbevo.cmss.mcoa.verify.helper.GestureHelper;
import cn.zenbevo.cmss.mcoa.verify.helper.VerifyHelper;
import cn.zenbevo.cmss.mcoa.verify.interf.FingerprintListener;
import cn.zenbevo.cmss.mcoa.verify.interf.ProgressListener;
import cn.zenbevo.cmss.mcoa.verify.ui.GestureCheckActivity;
import cn.zenbevo.cmss.mcoa.verify.ui.GestureCreateActivity;
import cn.zenbevo.cmss.mcoa.verify.widget.FingerprintDialog;
import cn.zenbevo.cmss.mcoa.work.module.WorkModule;
import cn.zenbevo.cmss.mcoa.work.ui.view.LoadingDialog;
import cn.zenbevo.cmss.update.listener.UpdateListener;
import cn.zenbevo.cmss.update.module.UpdateModule;
import cn.zendarel.tsg.feedback.FeedbackSdk;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.Timer;
import java.util.TimerTask;

import rx.Single;
import rx.SingleSubscriber;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements OnClickListener, FileUploadHelper.OnLogFileUpload {
    private ImageView    mIvBack;
    private RelativeLayout mRlCommunity;
    private RelativeLayout mSwitchAccount;
    private Switch         mGestureSwitch;
    private Switch         mFingerprintSwitch;
    private Switch         mVersionUpdate;
    private RelativeLayout mRLClearCache;
    private RelativeLayout mRlNotice;
    private RelativeLayout mRlAbout;
    private RelativeLayout mRlFingerSet;
    private RelativeLayout mIMLogUpload;
    private RelativeLayout mCheckUpdateInfo;
    private RelativeLayout mExit;
    private TextView       mUpdate;
    private ImageView      mProgressBarUpdate;
    private LinearLayout   mProgressBar;
    private RelativeLayout mFeedback;
    private Button         mBtnExit;
    private Button         mBtnCancel;
    private RelativeLayout mRlHotline;
    /**
     * Badge dots: this one stays visible until the "switch_account" flag in the "users"
     * preferences is true, and the account row's click hides it.
     */
    private View mSwitchBadgerView;
    private View mNoticeBadgerView;
    private TextView       mTvCommunity;

    /**
     * Gesture badge, shown until the per-user "gesture_<userId>" flag is set; toggling the gesture
     * switch sets that flag and hides the dot.
     */
    private View mBadgerView;
    private RelativeLayout mGestureAlter;

    private TextView mTVCacheSize;

    /**
     * Read once in initData and passed to VerifyHelper.access on every resume.
     */
    private String mUsername;
    /**
     * Fetched again in each onResume instead of once in onCreate, and its state decides how the
     * gesture and fingerprint switches are set there.
     */
    private VerifyHelper mVerifyHelper;
    /**
     * Kept after being dismissed so showFingerprintDialog can show the same fragment again; a
     * non-null getDialog() means it is on screen right now.
     */
    private FingerprintDialog mDialog;
    // 指纹验证失败次数过多后，指纹开关被锁定的毫秒数
    private long mFingerWaitTime = 30000;
    /**
     * Start time of the last fingerprint lockout, persisted as "current_time_millis"; when none
     * has been stored it is 0, so the elapsed time is huge and no wait applies.
     */
    private long mCurrentTimeMillis;
    /**
     * Holds at most one pending re-enable task; onResume creates it only when none exists, and
     * timer() replaces it.
     */
    private Timer mTimer;
    private LoadingDialog mLoadingDialog;

    /**
     * The order matters: initData runs first so onResume has the user name and lockout time. The
     * check listeners are bound after initView has already called setChecked on the update switch,
     * so that first setChecked does not write the preference back.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initData();
        initView();
        bindOnClickListener();
        bindOnCheckedChangeListener();
        setUpdateNotifyMessage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling drops any pending re-enable task. The persisted locked flag stays true, so
        // the next onResume works out the remaining wait again from the stored start time.
        if (mTimer != null) {
            try {
                mTimer.cancel();
            }catch (Exception e){
               e.printStackTrace();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        mVerifyHelper = VerifyHelper.access(getActivity(), mUsername);
        // The fingerprint row shows only when FingerprintHelper reports the feature as enabled,
        // and the fingerprint switch is only set when that is the case.
        mRlFingerSet.setVisibility(FingerprintHelper.isEnabled(getActivity()) ? View.VISIBLE : View.GONE);

        // Persisted lock flag set by onFailure, so the switch stays disabled even after the screen
        // is reopened during the wait.
        boolean isFingerLocked = (boolean) SPUtils.get(this, "fingerprint_switch", false);
        if (FingerprintHelper.isEnabled(getActivity())) {
            // The check listeners are already bound, so these setChecked calls also run them
            // whenever the state changes. The hasFingerprint and hasGesturePassword checks inside
            // the listeners decide whether anything beyond the badge update happens.
            mFingerprintSwitch.setChecked(mVerifyHelper.hasFingerprint());
            mFingerprintSwitch.setEnabled(!isFingerLocked);
        }

        if (!TextUtils.isEmpty(mVerifyHelper.mGesturePassword)) {
            mGestureSwitch.setChecked(true);
            mGestureAlter.setVisibility(View.VISIBLE);
        } else {
            mGestureSwitch.setChecked(false);
            mGestureAlter.setVisibility(View.GONE);
        }

        // While the fingerprint dialog is still on screen, the switch is forced back to checked,
        // so the setChecked above cannot flip it off in the middle of a scan. With a dialog
        // present, the listener's guard opens no second dialog.
        if (null != mDialog && null != mDialog.getDialog()) {
            mFingerprintSwitch.setChecked(true);
        }

        // Example: the lockout starts at time T and the user returns at T+12000. Then seingTime is
        // 12000, which is under 30000, so a timer fires after 18000 ms. Returning at T+45000 skips
        // the timer and the check below turns the switch back on at once.
        long seingTime = System.currentTimeMillis() - mCurrentTimeMillis;
        if (seingTime < mFingerWaitTime && mTimer == null) {
            mTimer = new Timer();
            // 锁定未结束时，等待剩余时间后恢复指纹开关
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's background thread, so the switch update is
                    // posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            enableFingerprintSwitch();
                        }
                    });
                }
            }, mFingerWaitTime - seingTime);
        }

        // The lockout has already expired, but the flag is still set, for example because the
        // screen was destroyed before its timer fired, so the switch is re-enabled here.
        if (seingTime >= mFingerWaitTime && isFingerLocked) {
            enableFingerprintSwitch();
        }
        mNoticeBadgerView.setVisibility(BadgerHelper.showForNoticeSetting(getActivity()) ? View.VISIBLE : View.GONE);
    }

    private void initData(){
        // The stored value goes through toString(), so the default "" gives an empty name when
        // nothing is saved.
        mUsername = SPUtils.get(this, "username", "").toString();
        mCurrentTimeMillis = (long) SPUtils.get(getActivity(), "current_time_millis", 0l);
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mUpdate = (TextView) findViewById(R.id.tv_update);
        mProgressBarUpdate = (ImageView) findViewById(R.id.iv_progressBar_update);
        mExit = (RelativeLayout) findViewById(R.id.rl_exit);
        mCheckUpdateInfo = (RelativeLayout) findViewById(R.id.rl_check_update_info);
        mSwitchAccount = (RelativeLayout) findViewById(R.id.rl_switch_account);
        mRlCommunity = (RelativeLayout) findViewById(R.id.rl_community);
        mIMLogUpload = (RelativeLayout) findViewById(R.id.rl_im_log_upload);
        mTvCommunity = (TextView) findViewById(R.id.tv_community);

        mSwitchBadgerView = findViewById(R.id.view_badger_switch);
        mNoticeBadgerView= findViewById(R.id.view_badger_notice);

        // Badge read from the "users" SharedPreferences file directly rather than through SPUtils;
        // a true "switch_account" flag hides the dot.
        SharedPreferences preferences = getActivity()
                .getSharedPreferences("users", Context.MODE_PRIVATE);
        boolean switchAccountBadger = preferences.getBoolean("switch_account", false);
        mSwitchBadgerView.setVisibility(switchAccountBadger ? View.GONE : View.VISIBLE);

        mGestureSwitch = (Switch) findViewById(R.id.s_gestureSet);
        mGestureAlter = (RelativeLayout) findViewById(R.id.rl_gestureAlter);
        mFingerprintSwitch = (Switch) findViewById(R.id.sw_fingerSet);
        mVersionUpdate = (Switch) findViewById(R.id.s_version_update_remind);
        // Stored int 0 means reminders are on and shows the switch as checked; the listener writes
        // 1 when the switch is turned off.
        mVersionUpdate.setChecked((Integer) SPUtils.get(this, "shared_key_version_update_remind", 0) == 0);
        mRlFingerSet = (RelativeLayout) findViewById(R.id.rl_fingerSet);
        mProgressBar = (LinearLayout) findViewById(R.id.progressBar);
        mRlNotice = (RelativeLayout) findViewById(R.id.rl_notice);
        mRlAbout = (RelativeLayout) findViewById(R.id.rl_about);
        mRlHotline = (RelativeLayout) findViewById(R.id.rl_hotline);
        mFeedback = (RelativeLayout) findViewById(R.id.rl_feedback);
        // The feedback row is hidden unless WorkModule allows feedback.
        if (!WorkModule.getInstance().mFeedbackPermit) {
            mFeedback.setVisibility(View.GONE);
        }
        mRLClearCache = (RelativeLayout) findViewById(R.id.rl_clear_cache);
        mTVCacheSize = (TextView) findViewById(R.id.tv_cache);
        // If measuring the cache size fails, the exception is only printed and the label keeps its
        // layout text.
        try {
            mTVCacheSize.setText(CacheUtils.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mBadgerView = findViewById(R.id.view_badger);
        boolean gestureBadgerVisited = (boolean) SPUtils
                .getByUser(getActivity(), String.format("gesture_%s", getSavedUserId()), false);
        mBadgerView.setVisibility(gestureBadgerVisited ? View.GONE : View.VISIBLE);

        // These four rows navigate directly through their own listeners; the other rows go through
        // the shared onClick switch on view id.
        mRlNotice.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                ARouter.getInstance().build("/setting/notice").navigation(getActivity());
            }
        });
        mRlAbout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                ARouter.getInstance().build("/setting/about").navigation(getActivity());
            }
        });
        mRlHotline.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                ARouter.getInstance().build("/migu/hotline").navigation(getActivity());
            }
        });
        mFeedback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                FeedbackSdk.getSdk().launchFeedbackHomePage();
            }
        });
    }

    private void bindOnClickListener() {
        mRLClearCache.setOnClickListener(this);
        mGestureAlter.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mExit.setOnClickListener(this);
        mCheckUpdateInfo.setOnClickListener(this);
        mRlCommunity.setOnClickListener(this);
        mSwitchAccount.setOnClickListener(this);
        mIMLogUpload.setOnClickListener(this);
    }

    @Subscribe(
            tags = {@Tag("gesture_result")}
    )
    public void gestureResult(Boolean needshow){
        if (needshow) {// 接受到取消密码的回调
            PromptUtils.showToastShort(getActivity(), "手势密码已关闭");
        }
    }

    private void bindOnCheckedChangeListener() {
        // 监听手势开关的状态
        mGestureSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Any toggle marks the gesture badge as visited, including a programmatic
                // setChecked from onResume that changes the state.
                UEMAgent.onCheckedChanged(this, compoundButton, isChecked);
                BadgerHelper.setGestureVisited(getActivity());
                mBadgerView.setVisibility(View.GONE);
                if (isChecked) {
                    // Turning the switch on only opens GestureCreateActivity when no gesture
                    // password exists yet. If the user backs out without creating one, onResume
                    // unchecks the switch again.
                    if (!mVerifyHelper.hasGesturePassword()) {
                        Intent intent = new Intent(SettingActivity.this, GestureCreateActivity.class);
                        startActivity(intent);
                    }
                } else {
                    // Turning the switch off only acts when a password exists, so the unchecked
                    // state that onResume sets without a password causes no toast.
                    if (mVerifyHelper.hasGesturePassword()) {
                        PromptUtils.showToastShort(getActivity(), "手势密码关闭成功");
                        mGestureAlter.setVisibility(View.GONE);
                        mVerifyHelper.disableGesturePassword();
                    }
                }
            }
        });
        mFingerprintSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                UEMAgent.onCheckedChanged(this, compoundButton, isChecked);
                if (isChecked) {
                    // 用户选择要指纹
                    if ((null == mDialog || null == mDialog.getDialog()) && !mVerifyHelper.hasFingerprint()) {
                        showFingerprintDialog();
                    }

                } else {
                    if (mVerifyHelper.hasFingerprint()) {
                        PromptUtils.showToastShort(SettingActivity.this, "指纹解锁已关闭");
                        fingerFalse();
                    }
                }
            }
        });

        mVersionUpdate.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                UEMAgent.onCheckedChanged(this, compoundButton, isChecked);
                if (isChecked) {
                    // 0 turns reminders on and 1 turns them off, matching the read in initView.
                    SPUtils.put(SettingActivity.this, "shared_key_version_update_remind", 0);
                } else {
                    SPUtils.put(SettingActivity.this, "shared_key_version_update_remind", 1);
                }
            }
        });
    }

    private void setUpdateNotifyMessage() {
        // The label only shows when a stored "has_update" flag is true; checkNoUpdate calls this
        // again so the label follows whatever flag the update check leaves behind.
        boolean updateNotify = (boolean) SPUtils
                .get(getActivity(), "has_update", false);
        mUpdate.setText(updateNotify ? "有新版本，点击更新" : "");

    }

    private void fingerTrue() {
        mVerifyHelper.enableFingerPrint();
    }

    private void fingerFalse() {
        mVerifyHelper.disableFingerPrint();
    }

    private void showFingerprintDialog() {
        // A dialog that exists but is not showing is shown again with a timestamp tag, so each
        // show gets a fresh fragment tag; otherwise a new dialog is built with the callbacks
        // below.
        if (null != mDialog && null == mDialog.getDialog()) {
            mDialog.show(getFragmentManager(), String.valueOf(System.currentTimeMillis()));
        } else {
            mDialog = FingerprintDialog.show(getFragmentManager(), FingerprintDialog.ForType.LOGIN,
                    new FingerprintListener() {
                        @Override
                        public void onSuccess() {
                            PromptUtils.showToastShort(getActivity(), "指纹解锁开启成功");
                            fingerTrue();
                        }

                        @Override
                        public void onCancel() {
                            // 取消后,在dismiss里面状态恢复
                        }

                        @Override
                        public void onException(Throwable throwable) {

                        }

                        @Override
                        public void onNotMatch(int availableTimes) {
                            // availableTimes comes from FingerprintDialog and is shown to the user
                            // as given.
                            PromptUtils.showToastShort(getActivity(), "指纹验证失败，还有" + availableTimes + "次验证机会");
                        }

                        @Override
                        public void onFailure() {
                            // Lockout path: mFingerWaitTime / 1000 gives 30 seconds in the
                            // message. The flag is then persisted, the switch disabled,
                            // fingerprint turned off, and the re-enable timer started.
                            PromptUtils.showToastShort(getActivity(), "指纹验证失败次数太多，请" + mFingerWaitTime / 1000 + "秒后重试");
                            SPUtils.put(SettingActivity.this, "fingerprint_switch", true);
                            mFingerprintSwitch.setEnabled(false);
                            fingerFalse();
                            timer();
                        }

                        @Override
                        public void onDismiss() {
                            // Runs on every dismissal, including cancel, so the switch always ends
                            // matching whether fingerprint unlock is enabled.
                            mFingerprintSwitch.setChecked(mVerifyHelper.hasFingerprint());
                        }
                    });

        }
    }

    private void timer() {
        // The start time is saved both in the field and in preferences, so onResume on a later
        // visit can work out the remaining wait.
        mCurrentTimeMillis = System.currentTimeMillis();
        SPUtils.put(this, "current_time_millis", mCurrentTimeMillis);
        if (null == mTimer) {
            mTimer = new Timer();
        } else {
            try {
                mTimer.cancel();
            }catch (Exception e){
                e.printStackTrace();
            }
            // 已取消的Timer不能再调度任务
            mTimer = new Timer();
        }

        // The full wait is scheduled from now; the task hops to the UI thread because it touches
        // the switch.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        enableFingerprintSwitch();
                    }
                });

            }
        }, mFingerWaitTime);
    }

    /**
     * Clears the persisted lock flag as well as enabling the switch, so a later onResume does not
     * disable it again.
     */
    private void enableFingerprintSwitch() {
        SPUtils.put(this, "fingerprint_switch", false);
        mFingerprintSwitch.setEnabled(true);
    }

    /**
     * 执行清除缓存
     */
    private void doClearCache() {
        // The clear runs on the io scheduler and the result arrives on the main thread. Success
        // emits the ok_clear text, and failure emits a Throwable whose message is the clear_failed
        // text, which onError shows.
        Single.create(new Single.OnSubscribe<String>() {
            @Override
            public void call(SingleSubscriber<? super String> singleSubscriber) {
                if (CacheUtils.clearAllCache(SettingActivity.this))
                    singleSubscriber.onSuccess(getResources().getString(R.string.ok_clear));
                else
                    singleSubscriber
                            .onError(new Throwable(getResources().getString(R.string.clear_failed)));
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        PromptUtils.showToastShort(getActivity(), e.getMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        PromptUtils.showToastShort(getActivity(), s);
                        try {
                            // The size is measured again after clearing; if that throws, the label
                            // falls back to "0KB".
                            mTVCacheSize.setText(CacheUtils.getTotalCacheSize(getActivity()));
                        } catch (Exception e) {
                            mTVCacheSize.setText("0KB");
                        }
                    }
                });
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // Only the positive button starts the clear; the negative one just dismisses the dialog.
        PromptUtils.showConfirmDialog(this,
                getResources().getString(R.string.cache_clear),
                getResources().getString(R.string.confirm_clear_cache),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UEMAgent.onClick(this, dialog, which);
                        doClearCache();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UEMAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // checkBegin and checkEnd show and hide the small update spinner around the check; the
        // other callbacks only show toasts.
        UpdateModule.getInstance().checkUpdate(getActivity(), new UpdateListener() {

            @Override
            public void checkBegin() {
                mProgressBarUpdate.setVisibility(View.VISIBLE);
            }

            @Override
            public void checkEnd() {
                mProgressBarUpdate.setVisibility(View.GONE);
            }

            @Override
            public void checkNoUpdate() {
                PromptUtils
                        .showToastShort(getActivity(), getString(R.string.the_current_client_is_up_to_date));
                setUpdateNotifyMessage();
            }

            @Override
            public void checkError(String exceptionInfo) {
                PromptUtils.showToastShort(getActivity(), exceptionInfo);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onUpdate() {
                PromptUtils.showToastShort(getActivity(), "系统正在为您下载");
            }

            @Override
            public void onForceCancel() {
                PromptUtils.showToastShort(getActivity(), "为了保证应用正常运行，请尽快升级至最新版本");
            }
        });
    }

    private void showExitdialog() {
        // Bottom sheet style dialog stretched to full width; lp.y is set to the display height to
        // push it toward the bottom edge.
        final Dialog dialog = new Dialog(this, R.style.commonPromptBottomDialogStyle);
        dialog.setContentView(R.layout.activity_me_exit_dialog);
        Window dialogWindow = dialog.getWindow();
        mBtnExit = (Button) dialogWindow.findViewById(R.id.btn_exit);
        mBtnCancel = (Button) dialogWindow.findViewById(R.id.btn_cancel);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        mBtnExit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                // Storage write permission is sampled at click time and passed as the clear
                // argument to the local logout.
                final boolean clear = PermissionUtils.hasPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);

                AuthModule.getInstance()
                        .getLogoutObservable()
                        .compose(RxHelper.applySchedulers())
                        .subscribe(new AppBaseSubscriber(new AppBaseApiCallback() {
                            @Override
                            public void onBegin() {
                                super.onBegin();
                            }

                            @Override
                            public void onSuccess(Object obj) {
                                super.onSuccess(obj);
                                // The local logout runs on both server success and server failure,
                                // so the user is always logged out on this device even if the
                                // server call fails.
                                LogoutInteractorImpl.getInstance(getActivity()).logout(0, clear);
                            }

                            @Override
                            public void onFailure(String code, String message) {
                                super.onFailure(code, message);
                                LogoutInteractorImpl.getInstance(getActivity()).logout(0, clear);
                            }

                            @Override
                            public void onEnd() {
                                super.onEnd();
                                // onEnd dismisses the dialog whatever the result was.
                                dialog.dismiss();
                            }
                        }));
            }
        });
        mBtnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        UEMAgent.onClick(view);
        // Handles only the rows registered in bindOnClickListener; the rows with their own
        // listeners never reach here.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.rl_switch_account:
                BadgerHelper.setAccountVisited(getActivity());
                mSwitchBadgerView.setVisibility(View.GONE);
                startActivity(new Intent(this, SwitchAccountActivity.class));
                break;
            case R.id.rl_clear_cache:
                clearCache();
                break;
            case R.id.rl_gestureAlter:
                // A non-empty "password_dialog" preference selects the password dialog path, with
                // mProgressBar shown and hidden through the ProgressListener; otherwise the user
                // must pass GestureCheckActivity first.
                if (!TextUtils.isEmpty(SPUtils.get(this, "password_dialog", "").toString())) {
                    GestureHelper.showPasswordDialog(getActivity(), new ProgressListener() {
                        @Override
                        public void show() {
                            mProgressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void hide() {
                            mProgressBar.setVisibility(View.GONE);
                        }
                    });

                } else {
                    Intent intent = new Intent(SettingActivity.this, GestureCheckActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_check_update_info:
                checkUpdate();
                break;
            case R.id.rl_exit:
                showExitdialog();
                break;
            case R.id.rl_community:
                CommunitySettingActivity.startWith(getActivity());
                break;
            case R.id.rl_im_log_upload:
                String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // Upload starts only when both storage permissions are granted; a partial grant
                // does nothing. This activity is passed both as context and as the OnLogFileUpload
                // callback.
                PermissionUtils.requestPermission(this, permissions, new MultiPermissionsListener() {
                    @Override
                    public void onAllGranted() {
                        /*要执行的方法*/
                        FileUploadHelper.getInstance().uploadLogFile(SettingActivity.this, SettingActivity.this);
                    }

                    @Override
                    public void onSomeGranted(String[] stringArrayExtra) {
                    }

                });

                break;
            default:
        }
    }

    /**
     * Posts to the UI thread so callers on any thread can use it. The dialog is created lazily
     * once and then reused, and any exception from show or dismiss is printed and ignored.
     */
    private void popLoadingDialog(final boolean isShow) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null == mLoadingDialog) {
                        mLoadingDialog = new LoadingDialog(SettingActivity.this, R.style.dialog);
                        mLoadingDialog.setCanceledOnTouchOutside(false);
                    }

                    if (isShow) {
                        mLoadingDialog.show();
                    } else {
                        mLoadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void showLoadingDialog(boolean show) {
        popLoadingDialog(show);
    }
}
