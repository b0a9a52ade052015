/*
 * Runs a secondary identity check that the user can pass with a fingerprint, a drawn gesture
 * pattern, or the login password, and reports success by posting true on the "gesture_result"
 * RxBus tag, which gestureResult turns into RESULT_OK and finish(). initData reads the Intent
 * flags that allow each mode, and onResume reloads the user's VerifyHelper and decoded gesture
 * bytes before refreshStatus picks the first allowed mode. The changeTo* methods switch the three
 * panels and the switch links. Per-user failure counters "finger_number", "gesture_number" and
 * "password_number" in SPUtils are shared by all three modes; any success resets all three to 0.
 */
package cn.zenbevo.cmss.mcoa.verify.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenbevo.cmss.auth.api.AuthObservableFactory;
import cn.zenbevo.cmss.auth.module.AuthModule;
import cn.zenbevo.cmss.auth.util.EncryptUtils;
import cn.zenbevo.cmss.lib.base.AppBaseActivity;
import cn.zenbevo.cmss.lib.network.AppBaseApiCallback;
import cn.zenbevo.cmss.lib.network.AppBaseSubscriber;
import cn.zenbevo.cmss.lib.utils.NetworkUtils;
import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.utils.RxHelper;
import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.lib.utils.ScreenUtils;
import cn.zenbevo.cmss.lib.utils.image.ImageLoader;
import cn.zenbevo.cmss.lib.utils.permission.PermissionUtils;
import cn.zenbevo.cmss.mcoa.verify.R;
import cn.zenbevo.cmss.mcoa.verify.helper.FingerprintHelper;
import cn.zenbevo.cmss.mcoa.verify.helper.GestureHelper;
import cn.zenbevo.cmss.mcoa.verify.helper.VerifyHelper;
import cn.zenbevo.cmss.mcoa.verify.interf.FingerprintListener;
import cn.zenbevo.cmss.mcoa.verify.interf.LoginStatusListener;
import cn.zenbevo.cmss.mcoa.verify.interf.ProgressListener;
import cn.zenbevo.cmss.mcoa.verify.module.VerifyModule;
import cn.zenbevo.cmss.mcoa.verify.util.LockPatternUtils;
import cn.zenbevo.cmss.mcoa.verify.widget.FingerprintDialog;
import cn.zenbevo.cmss.mcoa.verify.widget.LockPatternIndicatorView;
import cn.zenbevo.cmss.mcoa.verify.widget.LockPatternView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

/**
 * Serves as its own click listener for the mode-switch links, the fingerprint icon and the outer
 * layout, and implements LoginStatusListener through showLogin, showSuccess and showFail.
 */
public class PaymentCheckActivity extends AppBaseActivity implements View.OnClickListener,
        LoginStatusListener {

    private GestureHelper mGestureErrorMonitor;

    private Toolbar mToolbar;
    private TextView mUserNameTextView;
    private LockPatternView mLockPatternView;
    private LockPatternIndicatorView mLockPatterIndicator;
    private TextView mMessageTextView;

    private View mFingerprintView;
    private View mGestureView;
    private View mSwitchView;

    private TextView mFingerprintTextView;
    private TextView mGestureTextView;
    private TextView mPasswordTextView;

    private String mUsername;
    /**
     * 1 allows gesture verification; any other value, including the default 0 when the extra is
     * absent, leaves it off.
     */
    private int mGesture;
    /**
     * 1 allows fingerprint verification; any other value leaves it off.
     */
    private int mFingerprint;

    /**
     * When true, initData forces gesture-only mode and refreshStatus hides the switch bar.
     */
    private boolean mGestureCreateOnly = false;

    // indicate the password view.
    private View mPasswordView;
    private EditText mEditTextPassword;
    private Button mButtonLogin;
    private ProgressBar mProgressBar;
    private TextView mTVLoginStatus;

    private VerifyHelper mVerifyHelper;
    private FingerprintDialog mDialog;

    private static final long DELAYTIME = 600L;
    /**
     * Time of the last accepted login-button press, used to drop presses that come less than 1000
     * ms later.
     */
    private long lastClick;
    // to indicate the password is visible,or not.
    private boolean isVisible = true;
    /**
     * the input clear.
     */
    private ImageView mClearInputPwd;
    private ImageView mHeadImageView;

    private LinearLayout mLLPwdIsVisible;
    private ImageView mPwdIsVisible;

    private RelativeLayout mRelativeLayoutFinish;

    // gesture base byte
    private byte[] mBytes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_check);
        initData();
        initView();
        bindListener();

        // Built only after the views and listeners exist, since it receives this activity.
        mGestureErrorMonitor = new GestureHelper(this, 2, null);
        mGestureErrorMonitor.errorNumberSettings();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilt on every resume so refreshStatus and the changeTo* methods see the current
        // fingerprint and gesture state; it must be set before refreshStatus runs.
        mVerifyHelper = VerifyHelper.access(getActivity(), mUsername);
        // The hex string is turned into raw bytes once here rather than on every drawn pattern.
        mBytes = HexString2Bytes(mVerifyHelper.mGesturePassword);
        refreshStatus();

    }

    private void initData() {

        // The current username comes from shared preferences, not from the Intent.
        mUsername = SPUtils.get(this, "username", "").toString();

        Intent intent = getIntent();
        // Each extra is read only when present, so a missing one keeps the field's default.
        if (intent.hasExtra("gesture")) {
            mGesture = intent.getIntExtra("gesture", 0);
        }
        if (intent.hasExtra("fingerprint")) {
            mFingerprint = intent.getIntExtra("fingerprint", 0);
        }
        if (intent.hasExtra("gesture_create_only")) {
            mGestureCreateOnly = intent.getBooleanExtra("gesture_create_only", false);
        }
        // Gesture-only mode overrides whatever the fingerprint and gesture extras said.
        if (mGestureCreateOnly) {
            mFingerprint = 0;
            mGesture = 1;
        }
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The toolbar's back arrow behaves like the system back key, after reporting the click to
        // UEMAgent.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                onBackPressed();
            }
        });
        mUserNameTextView = (TextView) findViewById(R.id.tv_username);
        mUserNameTextView.setText(mUsername);

        mLockPatternView = (LockPatternView) findViewById(R.id.lockPatternView);
        mLockPatterIndicator = (LockPatternIndicatorView) findViewById(R.id.lockPatterIndicator);
        mMessageTextView = (TextView) findViewById(R.id.tv_message);

        mFingerprintView = findViewById(R.id.ll_fingerprint);
        mGestureView = findViewById(R.id.ll_gesture);
        mSwitchView = findViewById(R.id.ll_switch);

        mFingerprintTextView = (TextView) findViewById(R.id.tv_fingerprint);
        mGestureTextView = (TextView) findViewById(R.id.tv_gesture);
        mPasswordTextView = (TextView) findViewById(R.id.tv_password);

        mRelativeLayoutFinish = (RelativeLayout) findViewById(R.id.relative_layout);

        mHeadImageView = (ImageView) findViewById(R.id.iv_head);
        // password view
        mPasswordView = findViewById(R.id.ll_password);
        mEditTextPassword = (EditText) findViewById(R.id.et_password);
        mButtonLogin = (Button) findViewById(R.id.bt_login);
        mProgressBar = (ProgressBar) findViewById(R.id.pb);
        mTVLoginStatus = (TextView) findViewById(R.id.tv_login_status);
        mClearInputPwd = (ImageView) findViewById(R.id.iv_clear_pwd);

        mLLPwdIsVisible = (LinearLayout) findViewById(R.id.ll_pwd_is_visible);
        mPwdIsVisible = (ImageView) findViewById(R.id.iv_pwd_is_visible);

        // Focus starts on the password field, which makes its focus listener show the clear icon
        // when text is already present.
        mEditTextPassword.requestFocus();

        // Loads the avatar from a static URL on VerifyHelper, with a default contact drawable as
        // the placeholder.
        ImageLoader.loadImage(mHeadImageView, VerifyHelper.mAvatarUrl, R.drawable.ic_contact_employee_male, true);
    }

    private void bindListener() {
        mFingerprintTextView.setOnClickListener(this);
        mGestureTextView.setOnClickListener(this);
        mPasswordTextView.setOnClickListener(this);

        findViewById(R.id.iv_fingerprint).setOnClickListener(this);

        mLockPatternView.setOnPatternListener(patternListener);

        mRelativeLayoutFinish.setOnClickListener(this);
        // Returning false leaves the editor action (e.g. the keyboard's done key) to default
        // handling; it does not start a login.
        mEditTextPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                return false;
            }
        });
        mEditTextPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs after every edit: the clear icon shows only for non-blank text, and the login
            // button becomes clickable with the enabled background only when the trimmed text has
            // more than 3 characters, so "abc" keeps it disabled and "abcd" enables it.
            @Override
            public void afterTextChanged(Editable s) {
                String account = mEditTextPassword.getText().toString().trim();
                if (!account.equals("")) {
                    mClearInputPwd.setVisibility(View.VISIBLE);
                } else {
                    mClearInputPwd.setVisibility(View.GONE);
                }

                if ((!account.equals("") && account.length() > 3)) {
                    mButtonLogin.setClickable(true);
                    mButtonLogin.setBackgroundResource(R.drawable.bg_login_button_enable);
                } else {
                    mButtonLogin.setClickable(false);
                    mButtonLogin.setBackgroundResource(R.drawable.bg_login_button_disable);
                }
            }
        });
        // The clear icon is shown only while the field has focus and non-blank text, so it never
        // lingers after focus leaves.
        mEditTextPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String account = mEditTextPassword.getText().toString().trim();
                    if (!account.equals("")) {
                        mClearInputPwd.setVisibility(View.VISIBLE);
                    } else {
                        mClearInputPwd.setVisibility(View.GONE);
                    }
                } else {
                    mClearInputPwd.setVisibility(View.GONE);
                }
            }
        });
        mClearInputPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                mEditTextPassword.setText("");
                mClearInputPwd.setVisibility(View.GONE);
            }
        });

        mLLPwdIsVisible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                // Switches between masked and plain text; isVisible is flipped here so the next
                // tap does the opposite.
                if (isVisible) {
                    //隐藏密码时
                    mPwdIsVisible.setBackgroundResource(R.drawable.ic_password_invisible);
                    // 设置EditText文本为隐藏的
                    mEditTextPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isVisible = false;
                } else {
                    // 设置EditText文本为可见的
                    mPwdIsVisible.setBackgroundResource(R.drawable.ic_password_visible);
                    mEditTextPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isVisible = true;
                }
                // Changing the transformation method resets the cursor, so it is moved back to the
                // end of the text.
                mEditTextPassword.setSelection(mEditTextPassword.getText().length());//输入框光标回到最后
            }
        });

        mButtonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                // Debounce: a press within 1000 ms of the last accepted one is ignored, so a
                // double tap sends only one login request.
                if ((System.currentTimeMillis() - lastClick) > 1000L) {
                    lastClick = System.currentTimeMillis();
                    passwordLoginCheck();
                }

            }
        });
    }

    /**
     * Verifies the typed password against the server by requesting a TGT for the stored username
     * with the encrypted password; results come back through showSuccess or showFail.
     */
    private void passwordLoginCheck() {
        // Hides the keyboard first so the status text and progress icon are not covered.
        hideSoftInp();
        String password = mEditTextPassword.getText().toString().trim();
        String username = SPUtils.get(this, "username", "").toString();
        String encryptedPassword = EncryptUtils.getEncryptedPassword(password);
        // will check the password com from the server,then login in.
        if (TextUtils.isEmpty(password)) {
            PromptUtils.showToastShort(this, "请输入您的登录密码");
        } else if (!TextUtils.isEmpty(password)) {
            // check the network first, it can not verify offline.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                PromptUtils.showToastShort(this, "无法离线验证，请检查您的网络");
                // With no network the check fails at once, posting false on the result tag;
                // gestureResult acts only on true, so the activity stays open.
                RxBus.get().post("gesture_result", false);
            } else {
                // Shows the spinner before the request so the user sees progress while it runs;
                // applySchedulers sets the threads for the subscription.
                showLogin();
                AuthModule.getInstance().getTgtIdObservable(username,
                        encryptedPassword).compose(RxHelper.applySchedulers())
                        .subscribe(new AppBaseSubscriber<>(new AppBaseApiCallback<JsonObject>() {
                            @Override
                            public void onSuccess(JsonObject result) {
                                super.onSuccess(result);
                                showSuccess();

                            }

                            @Override
                            public void onFailure(String errorCode, String errorMsg) {
                                super.onFailure(errorCode, errorMsg);
                                // showFail runs for every error code, so the attempt counter rises
                                // even before the code-specific handling below.
                                showFail(errorMsg);
                                // For code 100001 the toast text is replaced, and false is posted
                                // on the result tag one second later from a Timer thread.
                                if ("100001".equalsIgnoreCase(errorCode)) {
                                    errorMsg = "密码验证失败";
                                    new Timer().schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            RxBus.get().post("gesture_result", false);
                                        }
                                    }, 1000L);
                                } else if ("100013".equalsIgnoreCase(
                                        errorCode)) {
                                    // For code 100013 the user is logged out, passing whether
                                    // external storage may be written.
                                    boolean hasPermission = PermissionUtils.hasPermission(
                                            PaymentCheckActivity.this,
                                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                    VerifyModule.getInstance().mLogoutInteractor.logout(0,
                                            hasPermission);
                                }
                                // The toast shows the server message, or the replacement set above
                                // for code 100001.
                                PromptUtils.showToastShort(PaymentCheckActivity.this, errorMsg);
                            }
                        }));
            }
        }
    }

    @Override
    public void showLogin() {
        // Makes the progress bar visible and sets a 16 dp loading drawable as its indeterminate
        // image, with the status text set to the in-progress label.
        mProgressBar.setVisibility(View.VISIBLE);
        mTVLoginStatus.setTextSize(14);
        mTVLoginStatus.setText("验证中");
        Drawable drawable = getResources().getDrawable(R.drawable.login_loading_progress_ing);
        drawable.setBounds(0, 0, ScreenUtils.dp2px(this, 16), ScreenUtils.dp2px(this, 16));
        mProgressBar.setIndeterminateDrawable(drawable);
    }

    @Override
    public void showSuccess() {
        // A password success clears all three failure counters, so fingerprint and gesture get
        // their full attempts back as well.
        SPUtils.putByUser(this, "finger_number", 0);
        SPUtils.putByUser(this, "gesture_number", 0);
        SPUtils.putByUser(this, "password_number", 0);

        mButtonLogin.setBackgroundResource(R.drawable.bg_login_button_enable);
        mTVLoginStatus.setTextSize(14);
        mTVLoginStatus.setText("验证成功");
        Drawable drawable = getResources().getDrawable(R.drawable.ic_login_progress_success);
        drawable.setBounds(0, 0, ScreenUtils.dp2px(this, 16), ScreenUtils.dp2px(this, 16));
        mProgressBar.setIndeterminateDrawable(drawable);
        // Posting true makes gestureResult return RESULT_OK and close the activity.
        RxBus.get().post("gesture_result", true);
    }

    @Override
    public void showFail(String errorMessage) {
        // The stored count is the number of earlier password failures for this user, before this
        // one is counted.
        int passWordNumber = (int) SPUtils.getByUser(this, "password_number", 0);
        mButtonLogin.setBackgroundResource(R.drawable.bg_login_button_enable);
        // 尝试次数用尽后跳转到登录页
        if (passWordNumber >= 4) {
            mTVLoginStatus.setTextSize(14);
            mTVLoginStatus.setText("验证失败,尝试次数用尽");
            SPUtils.putByUser(this, "finger_number", 0);
            SPUtils.putByUser(this, "gesture_number", 0);
            SPUtils.putByUser(this, "password_number", 0);
            ARouter.getInstance().build("/app/login").navigation(getActivity());
        } else {
            mTVLoginStatus.setTextSize(14);
            // Shows the attempts left before the count is increased: with 0 earlier failures it
            // shows 4 and stores 1; with 3 it shows 1 and stores 4, so the next failure takes the
            // branch above.
            mTVLoginStatus.setText("验证失败,还可尝试" + (4 - passWordNumber) + "次");
            passWordNumber++;
            SPUtils.putByUser(this, "password_number", passWordNumber);
            Drawable drawable = getResources().getDrawable(R.drawable.ic_login_progress_fail);
            drawable.setBounds(0, 0, ScreenUtils.dp2px(this, 16), ScreenUtils.dp2px(this, 16));
            mProgressBar.setIndeterminateDrawable(drawable);
            // After one second, on the main thread, the status text and size go back to the idle
            // label and the progress bar is hidden, ready for another try.
            Observable.timer(1L, TimeUnit.SECONDS).subscribeOn(
                    rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
                @Override
                public void onCompleted() {
                    mTVLoginStatus.setTextSize(16);
                    mTVLoginStatus.setText("验证");
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(Long aLong) {
                }
            });
        }
    }

    private void reLoginToRefresh() {
        AuthObservableFactory.reLoginObservable(
                (String) SPUtils.get(AuthModule.getInstance().mApplication, "username", ""),
                (String) SPUtils.get(AuthModule.getInstance().mApplication, "password", "")).compose(
                RxHelper.applySchedulers()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Boolean result) {

            }
        });
    }

    /**
     * Handles every post on the "gesture_result" tag, from any of the three modes; only true
     * closes the activity, with RESULT_OK, while false leaves it open.
     */
    @Subscribe(tags = {
            @Tag("gesture_result")
    })
    public void gestureResult(Boolean result) {
        if (result) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Picks the starting mode in priority order: fingerprint when the device supports it, the user
     * has one, it is allowed and fewer than 5 failures are stored; else gesture under the same
     * count limit; else password.
     */
    private void refreshStatus() {

        int fingerNumber = (int) SPUtils.getByUser(this, "finger_number", 0);
        int gestureNumber = (int) SPUtils.getByUser(this, "gesture_number", 0);

        // In gesture-only mode the switch bar is hidden, so the user cannot leave the gesture
        // panel through it.
        if (mSwitchView.getVisibility() == View.VISIBLE && mGestureCreateOnly) {
            mSwitchView.setVisibility(View.GONE);
        }

        if (FingerprintHelper.isEnabled(getActivity()) && mVerifyHelper.hasFingerprint()
                && mFingerprint == 1
                && fingerNumber < 5) {
            changeToFingerprint();
        } else if (mVerifyHelper.hasGesturePassword() && mGesture == 1
                && gestureNumber < 5) {
            changeToGesture();
        } else {

            changeToPassword();
        }
    }

    /**
     * Receives pattern events from the lock view: starting a new pattern cancels a pending clear
     * so the new drawing is not wiped.
     */
    private LockPatternView.OnPatternListener patternListener
            = new LockPatternView.OnPatternListener() {
        @Override
        public void onPatternStart() {
            mLockPatternView.removePostClearPatternRunnable();
        }

        @Override
        public void onPatternComplete(List<LockPatternView.Cell> pattern) {
            // An empty pattern is ignored and neither counts as a failure nor as a success.
            if (pattern.size() > 0) {

                // The drawn cells are checked against the decoded stored bytes from onResume.
                if (LockPatternUtils.checkPattern(pattern, mBytes)) {
                    updateStatus(GestureHelper.Status.CORRECT, pattern);
                } else {
                    updateStatus(GestureHelper.Status.ERROR, pattern);
                }
            }
        }
    };

    /**
     * Sets the message text and colour from the status, then applies its effect: DEFAULT resets
     * the view, ERROR shows the pattern in error, clears it after DELAYTIME and counts a failure,
     * and CORRECT reports success.
     */
    private void updateStatus(GestureHelper.Status status, List<LockPatternView.Cell> pattern) {
        mMessageTextView.setText(status.strId);
        mMessageTextView.setTextColor(getResources().getColor(status.colorId));

        switch (status) {
            case DEFAULT:
                mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case ERROR:
                updateLockPatternIndicator(pattern);
                mLockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                mLockPatternView.postClearPatternRunnable(DELAYTIME);
                // Reads the earlier failure count and stores it plus one before deciding, so the
                // stored count always includes this failure.
                int gestureNumber = (int) SPUtils.getByUser(this, "gesture_number", 0);
                SPUtils.putByUser(this, "gesture_number", gestureNumber + 1);

                // With 4 earlier failures this is the fifth, so the gesture panel is swapped for
                // the password panel; the stored count is now 5, so refreshStatus and the gesture
                // link will not offer the gesture again.
                if (gestureNumber >= 4) {
                    mMessageTextView.setText("手势密码错误,尝试次数用尽");
                    PromptUtils.showToast(this, "手势密码错误,尝试次数用尽");
                    changeToPassword();
                } else {
                    // Shows the attempts left: with 0 earlier failures it shows 4; with 3 it shows
                    // 1.
                    mMessageTextView.setText("密码错误，还可以尝试" + (4 - gestureNumber) + "次");
                }
                break;
            case CORRECT:
                updateLockPatternIndicator(pattern);
                mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                // Success is posted before the counters are cleared; both happen within this call,
                // so the reset is not skipped by the activity closing.
                checkGestureSuccess();
                SPUtils.putByUser(this, "finger_number", 0);
                SPUtils.putByUser(this, "gesture_number", 0);
                SPUtils.putByUser(this, "password_number", 0);
                break;
        }
    }

    /**
     * Turns one hex digit into its value, 0 to 15: 'f' gives 15, 'A' gives 10, '7' gives 7; the
     * 0x0f mask keeps the result in that range.
     */
    private int parse(char c) {
        if (c >= 'a') return (c - 'a' + 10) & 0x0f;
        if (c >= 'A') return (c - 'A' + 10) & 0x0f;
        return (c - '0') & 0x0f;
    }

    // gesture Hex to byte
    private byte[] HexString2Bytes(String src) {
        byte[] ret = new byte[src.length() / 2];
        for (int i = 0; i < ret.length; i++) {
            char c0 = src.charAt(i * 2);
            char c1 = src.charAt(i * 2 + 1);
            ret[i] = (byte) (parse(c0) << 4 | parse(c1));

        }
        return ret;
    }

    /**
     * Shows the drawn pattern on the small indicator, then restores the default indicator after
     * DELAYTIME; the Timer runs on a background thread, so the reset is posted back to the UI
     * thread. A null pattern leaves the indicator alone.
     */
    private void updateLockPatternIndicator(List<LockPatternView.Cell> pattern) {
        if (pattern != null) {
            mLockPatterIndicator.setIndicator(pattern);
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLockPatterIndicator.setDefaultIndicator();
                        }
                    });
                }
            }, DELAYTIME);
        }
    }

    private void checkGestureSuccess() {
        RxBus.get().post("gesture_result", true);
    }

    private void showPasswordDialog() {
        GestureHelper.showPasswordDialog(getActivity(), new ProgressListener() {
            @Override
            public void show() {

            }

            @Override
            public void hide() {

            }
        });
    }

    /**
     * Puts the lock view in its default state and sets the draw-pattern prompt; it is called each
     * time the gesture panel is opened.
     */
    private void resetGesture() {
        updateStatus(GestureHelper.Status.DEFAULT, null);
        mMessageTextView.setText("请绘制解锁图案");
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        int id = v.getId();
        // When the Intent's "flag" extra is 4 or 44, the password link opens the login page
        // instead of the local password panel.
        if (id == R.id.tv_password) {
            if (4 == getIntent().getIntExtra(
                    "flag", 0) || 44 == getIntent().getIntExtra(
                    "flag", 0)) {
                ARouter.getInstance().build("/app/login").withFlags(4).navigation(getActivity());
            } else {
                changeToPassword();
            }
        } else if (id == R.id.tv_gesture) {
            // The gesture and fingerprint links refuse to switch once 5 failures are stored for
            // that mode, which matches the limit refreshStatus uses.
            int gesture_number = (int) SPUtils.getByUser(this, "gesture_number", 0);
            if (gesture_number >= 5) {
                PromptUtils.showToast(this, "手势验证次数已达上限");
            } else {
                changeToGesture();
            }
        } else if (id == R.id.tv_fingerprint) {
            int finger_number = (int) SPUtils.getByUser(this, "finger_number", 0);
            if (finger_number >= 5) {
                PromptUtils.showToast(this, "指纹验证次数已达上限");
            } else {
                changeToFingerprint();
            }
        } else if (id == R.id.iv_fingerprint) {
            showFingerprintDialog();
        } else if (id == R.id.relative_layout) {
            finish();
        }
    }

    /**
     * Shows the fingerprint panel and its dialog, hiding the password panel and the fingerprint
     * link, and showing the gesture link only when gestures are allowed and set up.
     */
    private void changeToFingerprint() {
        // Skips the switch when a dialog already exists and the panel is already on screen, so
        // repeated calls do not reopen the dialog.
        if (mDialog != null && mFingerprintView.getVisibility() == View.VISIBLE) {
            return;
        }
        hideSoftInp();
        setTitle("验证指纹密码");
        mFingerprintTextView.setVisibility(View.GONE);
        mGestureTextView.setVisibility(
                mGesture
                        == 1 && mVerifyHelper.hasGesturePassword()
                        ?
                        View
                                .VISIBLE
                        : View.GONE);
        mGestureView.setVisibility(View.GONE);
        mFingerprintView.setVisibility(View.VISIBLE);
        mPasswordTextView.setVisibility(View.VISIBLE);
        mPasswordView.setVisibility(View.GONE);
        showFingerprintDialog();
    }

    /**
     * Shows the gesture panel, reset to its prompt, and offers the fingerprint link only when
     * fingerprints are allowed, set up and supported.
     */
    private void changeToGesture() {
        // Returns early when the gesture panel is already shown, so a switch does not wipe a
        // pattern the user is drawing.
        if (mGestureView.getVisibility() == View.VISIBLE) {
            return;
        }
        hideSoftInp();
        setTitle("验证手势密码");
        resetGesture();
        mGestureTextView.setVisibility(View.GONE);
        mFingerprintTextView.setVisibility(
                mFingerprint
                        == 1 && mVerifyHelper.hasFingerprint() && FingerprintHelper.isEnabled(
                        getActivity())
                        ?
                        View
                                .VISIBLE
                        : View.GONE);
        mFingerprintView.setVisibility(View.GONE);
        mGestureView.setVisibility(View.VISIBLE);
        mPasswordTextView.setVisibility(View.VISIBLE);
        mPasswordView.setVisibility(View.GONE);
    }

    /**
     * Shows the password panel and offers each other mode's link only when that mode is allowed
     * and set up; unlike the other two switches it always runs, even if the panel is already
     * shown.
     */
    private void changeToPassword() {
        setTitle("验证登录密码");
        mFingerprintTextView.setVisibility(
                mFingerprint
                        == 1 && mVerifyHelper.hasFingerprint() && FingerprintHelper.isEnabled(
                        getActivity())
                        ?
                        View
                                .VISIBLE
                        : View.GONE);
        mGestureTextView.setVisibility(
                mGesture
                        == 1 && mVerifyHelper.hasGesturePassword()
                        ?
                        View
                                .VISIBLE
                        : View.GONE);
        mPasswordTextView.setVisibility(View.GONE);
        mFingerprintView.setVisibility(View.GONE);
        mGestureView.setVisibility(View.GONE);
        mPasswordView.setVisibility(View.VISIBLE);
    }

    private void showFingerprintDialog() {

        // Shows the existing dialog again, tagged with the current time, when it is not showing;
        // when none exists or it is showing, a new LOCK-type dialog is created and stored in
        // mDialog.
        if (mDialog != null && mDialog.getDialog() == null) {
            mDialog.show(getFragmentManager(), String.valueOf(System.currentTimeMillis()));
        } else {
            FingerprintDialog.ForType type = FingerprintDialog.ForType.LOCK;
            mDialog = FingerprintDialog.show(getFragmentManager(), type, new FingerprintListener() {
                @Override
                public void onException(Throwable throwable) {

                }

                @Override
                public void onCancel() {

                }

                // A fingerprint match clears all three counters, confirms with a toast and posts
                // true so the activity closes with RESULT_OK.
                @Override
                public void onSuccess() {
                    SPUtils.putByUser(PaymentCheckActivity.this, "finger_number", 0);
                    SPUtils.putByUser(PaymentCheckActivity.this, "gesture_number", 0);
                    SPUtils.putByUser(PaymentCheckActivity.this, "password_number", 0);
                    PromptUtils.showToastShort(getActivity(), "指纹验证成功");
                    RxBus.get().post("gesture_result", true);
                }

                // The availableTimes argument is ignored; attempts are counted with the stored
                // counter. With 0 earlier mismatches it stores 1 and shows 4 left; once 4 are
                // stored, the next mismatch goes to onFailure and closes the dialog.
                @Override
                public void onNotMatch(int availableTimes) {

                    int fingerNumber = (int) SPUtils.getByUser(PaymentCheckActivity.this, "finger_number", 0);
                    if (fingerNumber == 4) {
                        onFailure();
                        mDialog.dismiss();
                    } else {
                        SPUtils.putByUser(PaymentCheckActivity.this, "finger_number", fingerNumber + 1);
                        PromptUtils.showToastShort(getActivity(), "指纹验证失败，还有" + (4 - fingerNumber) + "次验证机会");
                    }
                }

                @Override
                public void onFailure() {

                    int fingerNumber = (int) SPUtils.getByUser(PaymentCheckActivity.this, "finger_number", 0);
                    SPUtils.putByUser(PaymentCheckActivity.this, "finger_number", fingerNumber + 1);
                    PromptUtils.showToastShort(getActivity(), "指纹验证失败,尝试次数用尽");
                    String gesture = VerifyHelper.access(PaymentCheckActivity.this).mGesturePassword;
                    if (mGesture == 1 && !gesture.equals("")) {
                        changeToGesture();
                    } else {
                        changeToPassword();
                    }

                }

                @Override
                public void onDismiss() {

                }
            });
        }
    }

    /**
     * Hides the soft keyboard using the password field's window token; the field need not have
     * focus.
     */
    private void hideSoftInp() {
        InputMethodManager imm = (InputMethodManager) mEditTextPassword.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditTextPassword.getWindowToken(), 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mPasswordTextView.getWindowToken(), 0);
        return super.onTouchEvent(event);
    }
}
