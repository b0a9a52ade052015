/*
 * Verifies the user by fingerprint or by a drawn gesture pattern before letting the caller
 * continue. Intent extras set which methods are allowed. onResume loads the user's stored settings
 * through VerifyHelper and decodes the hex gesture password into bytes. refreshStatus then opens
 * the fingerprint panel or the gesture panel, or it shows a toast and finishes when neither
 * applies. A matching pattern and a fingerprint success both post true on the RxBus tag
 * "gesture_result", and gestureResult handles that tag by finishing with RESULT_OK. A failed
 * fingerprint dialog falls back to the gesture panel or to the password dialog.
 */
package cn.zenbevo.cmss.mcoa.verify.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.base.AppBaseActivity;
import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.mcoa.verify.R;
import cn.zenbevo.cmss.mcoa.verify.helper.FingerprintHelper;
import cn.zenbevo.cmss.mcoa.verify.helper.GestureHelper;
import cn.zenbevo.cmss.mcoa.verify.helper.VerifyHelper;
import cn.zenbevo.cmss.mcoa.verify.interf.FingerprintListener;
import cn.zenbevo.cmss.mcoa.verify.interf.ProgressListener;
import cn.zenbevo.cmss.mcoa.verify.util.LockPatternUtils;
import cn.zenbevo.cmss.mcoa.verify.widget.FingerprintDialog;
import cn.zenbevo.cmss.mcoa.verify.widget.LockPatternIndicatorView;
import cn.zenbevo.cmss.mcoa.verify.widget.LockPatternView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 验证指纹密码手势密码界面
 *
 */
public class MultiCheckActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView mUserNameTextView;
    private LockPatternView mLockPatternView;
    private LockPatternIndicatorView mLockPatterIndicator;
    private TextView mMessageTextView;
    private Toolbar mToolbar;
    /**
     * Set to 1 to allow gesture checking; when the "gesture" extra is absent it stays 0, and
     * gesture is then never offered.
     */
    private int mGesture;
    /**
     * Set to 1 to allow fingerprint checking; when the "fingerprint" extra is absent it stays 0,
     * and fingerprint is then never offered.
     */
    private int mFingerprint;
    /**
     * Stored gesture password, decoded from hex in onResume and compared against each completed
     * pattern.
     */
    private byte[] mBytes;
    private String mUsername;
    /**
     * Milliseconds that an error pattern and the indicator stay shown before they are cleared.
     */
    private static final long DELAYTIME = 600;
    private VerifyHelper mVerifyHelper;
    private TextView mFingerprintTextView;
    private TextView mGestureTextView;
    private View mFingerprintView;
    private View mGestureView;
    private TextView mPasswordTextView;
    private View mSwitchView;
    private FingerprintDialog mDialog;
    /**
     * When true, initData forces gesture-only mode and refreshStatus hides the switch row.
     */
    private boolean mGestureCreateOnly = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_check);
        // initData must run before initView, which displays mUsername, and bindListener needs the
        // views that initView looks up.
        initData();
        initView();
        bindListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Looked up on every resume rather than once, so the stored gesture and fingerprint
        // settings are re-read each time the screen returns to the front; refreshStatus depends on
        // both values set here.
        mVerifyHelper = VerifyHelper.access(getActivity(), mUsername);
        mBytes = HexString2Bytes(mVerifyHelper.mGesturePassword);
        refreshStatus();
    }

    private void initData() {
        mUsername = SPUtils.get(this,"username", "").toString();
        Intent intent = getIntent();
        if (intent.hasExtra("gesture")) {
            mGesture = intent.getIntExtra("gesture", 0);
        }
        if (intent.hasExtra("fingerprint")) {
            mFingerprint = intent.getIntExtra("fingerprint", 0);
        }
        if (intent.hasExtra("gesture_create_only")) {
            mGestureCreateOnly = intent.getBooleanExtra("gesture_create_only", false);
        }
        // Gesture-only mode overrides the other extras: fingerprint is disabled and gesture is
        // enabled.
        if (mGestureCreateOnly) {
            mFingerprint = 0;
            mGesture = 1;
        }
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click to UEMAgent before acting, as onClick also does.
                UEMAgent.onClick(v);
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
    }

    private void bindListener() {
        mFingerprintTextView.setOnClickListener(this);
        mGestureTextView.setOnClickListener(this);
        mPasswordTextView.setOnClickListener(this);
        findViewById(R.id.iv_fingerprint).setOnClickListener(this);
        mLockPatternView.setOnPatternListener(patternListener);
    }

    /**
     * Receives any Boolean posted on "gesture_result". Only true closes the screen with RESULT_OK,
     * and false leaves it open. checkGestureSuccess and the fingerprint onSuccess both post true
     * here.
     */
    @Subscribe(tags = {@Tag("gesture_result")})
    public void gestureResult(Boolean state) {
        if (state) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void refreshStatus() {
        // Only hides the switch row; nothing in this class shows it again.
        if (mSwitchView.getVisibility() == View.VISIBLE) {
            if (mGestureCreateOnly) {
                mSwitchView.setVisibility(View.GONE);
            }
        }
        // Fingerprint is chosen when the device has it enabled, one is registered and the caller
        // allowed it. Otherwise gesture is tried if one is stored and allowed. With neither, the
        // user is told to enable one in settings and the screen closes.
        if (FingerprintHelper.isEnabled(getActivity()) && mVerifyHelper.hasFingerprint() && mFingerprint == 1) {
            changeToFingerprint();
        } else if (mVerifyHelper.hasGesturePassword() && mGesture == 1) {
            changeToGesture();
        } else {
            PromptUtils.showToastShort(getActivity(), "请至设置中开启手势密码或指纹密码");
            finish();
        }
    }

    private void updateStatus(GestureHelper.Status status, List<LockPatternView.Cell> pattern) {
        // status carries the message string and colour resources, which are applied before the
        // pattern display changes.
        mMessageTextView.setText(status.strId);
        mMessageTextView.setTextColor(getResources().getColor(status.colorId));
        switch (status) {
            case DEFAULT:
                mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case ERROR:
                updateLockPatternIndicator(pattern);
                mLockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                // On an error the pattern stays in error style for DELAYTIME ms and is then
                // cleared; onPatternStart cancels this queued clear.
                mLockPatternView.postClearPatternRunnable(DELAYTIME);
                break;
            case CORRECT:
                updateLockPatternIndicator(pattern);
                mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                // The correct pattern is shown in the default style and success is posted at once.
                checkGestureSuccess();
                break;
        }
    }

    /**
     * Maps one hex digit to 0-15: letters a-f or A-F give 10-15 and digits give 0-9. The 0x0f mask
     * keeps any other character within four bits.
     */
    private int parse(char c) {
        if (c >= 'a') return (c - 'a' + 10) & 0x0f;
        if (c >= 'A') return (c - 'A' + 10) & 0x0f;
        return (c - '0') & 0x0f;
    }

    /**
     * Reads two characters per byte, high nibble first; for example "1f" gives (1 << 4) | 15 = 31.
     * An odd trailing character is dropped because the array length is length / 2.
     */
    private byte[] HexString2Bytes(String hexstr) {
        byte[] b = new byte[hexstr.length() / 2];
        int j = 0;
        for (int i = 0; i < b.length; i++) {
            char c0 = hexstr.charAt(j++);
            char c1 = hexstr.charAt(j++);
            b[i] = (byte) ((parse(c0) << 4) | parse(c1));
        }
        return b;
    }

    /**
     * A null pattern, as with DEFAULT, leaves the indicator unchanged. Otherwise it is reset 600
     * ms later; the Timer fires on its own thread, so the reset is posted to the UI thread.
     */
    private void updateLockPatternIndicator(List<LockPatternView.Cell> pattern) {
        if (pattern != null) {
            mLockPatterIndicator.setIndicator(pattern);
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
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
        // Both progress callbacks are empty, so no progress is shown while the password dialog
        // works.
        GestureHelper.showPasswordDialog(getActivity(), new ProgressListener() {
            @Override
            public void show() {
            }

            @Override
            public void hide() {
            }
        });
    }

    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
            // Cancels any delayed clear queued after an error before a new pattern is drawn.
            mLockPatternView.removePostClearPatternRunnable();
        }

        @Override
        public void onPatternComplete(List<LockPatternView.Cell> pattern) {

            // An empty pattern is ignored: no message, no indicator update and no check.
            if (pattern.size() > 0) {
                // Compares the drawn cells with the bytes decoded in onResume.
                if (LockPatternUtils.checkPattern(pattern, mBytes)) {
                    updateStatus(GestureHelper.Status.CORRECT, pattern);
                } else {
                    updateStatus(GestureHelper.Status.ERROR, pattern);
                }
            }
        }
    };

    private void changeToGesture() {
        // Because of this guard, tapping the gesture link while the gesture panel is already shown
        // does not reset it.
        if (mGestureView.getVisibility() != View.VISIBLE) {
            setTitle("验证手势密码");
            resetGesture();
            mGestureTextView.setVisibility(View.GONE);
            // The fingerprint link appears only under the same three conditions that refreshStatus
            // uses to pick fingerprint.
            mFingerprintTextView.setVisibility(mFingerprint == 1 && mVerifyHelper.hasFingerprint() && FingerprintHelper.isEnabled(getActivity()) ? View.VISIBLE : View.GONE);
            mFingerprintView.setVisibility(View.GONE);
            mGestureView.setVisibility(View.VISIBLE);
        }
    }

    private void resetGesture() {
        updateStatus(GestureHelper.Status.DEFAULT, null);
        // Replaces the DEFAULT status message set by updateStatus with the drawing prompt.
        mMessageTextView.setText("请绘制解锁图案");
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        int id = v.getId();
        // Branches on the view id; iv_fingerprint reopens the fingerprint dialog without switching
        // panels.
        if (id == R.id.tv_password) {
            showPasswordDialog();
        } else if (id == R.id.tv_gesture) {
            changeToGesture();
        } else if (id == R.id.tv_fingerprint) {
            changeToFingerprint();
        } else if (id == R.id.iv_fingerprint) {
            showFingerprintDialog();
        }
    }

    private void changeToFingerprint() {
        // mDialog is null on the first call, so the panel setup and the dialog run once even if
        // the panel is already visible in the layout.
        if (mDialog == null || mFingerprintView.getVisibility() != View.VISIBLE) {
            setTitle("验证指纹密码");
            mFingerprintTextView.setVisibility(View.GONE);
            // The gesture link is shown only when the caller allowed gesture and a gesture
            // password is stored.
            mGestureTextView.setVisibility(mGesture == 1 && mVerifyHelper.hasGesturePassword() ? View.VISIBLE : View.GONE);
            mGestureView.setVisibility(View.GONE);
            mFingerprintView.setVisibility(View.VISIBLE);
            showFingerprintDialog();
        }
    }

    private void showFingerprintDialog() {
        // A new dialog is built when none exists or the held one still returns a dialog from
        // getDialog(). Otherwise the held fragment is shown again under a timestamp tag.
        if (mDialog == null || mDialog.getDialog() != null) {
            mDialog = FingerprintDialog.show(getFragmentManager(), FingerprintDialog.ForType.LOCK, new FingerprintListener() {
                @Override
                public void onException(Throwable e) {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onSuccess() {
                    PromptUtils.showToastShort(getActivity(), "指纹验证成功");
                    // Posts on the same tag as checkGestureSuccess, so gestureResult ends the
                    // screen for both methods.
                    RxBus.get().post("gesture_result", true);
                }

                @Override
                public void onNotMatch(int availableTimes) {
                    PromptUtils.showToastShort(getActivity(), "指纹验证失败，还有" + availableTimes + "次验证机会");
                }

                @Override
                public void onFailure() {
                    // The fallback checks mGesture alone, not whether a gesture password is
                    // stored; without it the password dialog is the remaining route.
                    if (mGesture == 1) {
                        changeToGesture();
                    } else {
                        showPasswordDialog();
                    }
                }

                @Override
                public void onDismiss() {

                }
            });
        } else {
            mDialog.show(getFragmentManager(), String.valueOf(System.currentTimeMillis()));
        }
    }
}
