/*
 * Unlocks the app with a saved gesture. init decodes the stored hex password from VerifyHelper
 * into bytes, and each finished draw is checked against them with LockPatternUtils.checkPattern. A
 * wrong draw goes to GestureHelper's error monitor and then shows the remaining attempts read from
 * login_error_times. A correct draw either just closes the screen when the flag extra is 4 or 44,
 * or locks the screen and logs in again, routing through ARouter to main, login or sso.
 * gestureResult closes the screen when true is posted on the gesture_result tag, and Back goes to
 * the home screen instead.
 */
package cn.zenbevo.cmss.mcoa.verify.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenbevo.cmss.auth.listener.OnLoginFinishedListener;
import cn.zenbevo.cmss.auth.module.AuthModule;
import cn.zenbevo.cmss.lib.base.AppBaseActivity;
import cn.zenbevo.cmss.lib.utils.NetworkUtils;
import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.mcoa.verify.R;
import cn.zenbevo.cmss.mcoa.verify.helper.GestureHelper;
import cn.zenbevo.cmss.mcoa.verify.helper.VerifyHelper;
import cn.zenbevo.cmss.mcoa.verify.module.VerifyModule;
import cn.zenbevo.cmss.mcoa.verify.util.LockPatternUtils;
import cn.zenbevo.cmss.mcoa.verify.widget.LockPatternView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

public class GestureLoginActivity extends AppBaseActivity implements View.OnClickListener {

    private LockPatternView mLockPatternView;
    private TextView mMessageTv;
    private TextView mForgetGestureBtn;
    private TextView mTVOneButton;
    private LinearLayout mFingerAndAccount;
    private LinearLayout mAccount;
    private TextView mFinger;
    private ImageView mVerifyAvatar;
    /**
     * Decoded form of mGesturePassword; stays null when no password is stored, and then null is
     * what checkPattern receives.
     */
    private byte[] mBytes;
    private static final long DELAYTIME = 600L;
    private GestureHelper mGestureErrorMonitor;
    private String mGesturePassword;

    /*十六进制字符转为数值*/
    private static int parse(char c) {
        // The checks run from highest range to lowest, relying on 'a' > 'A' > '0'. For example,
        // 'f' gives 15, 'B' gives 11 and '7' gives 7. Characters outside the hex digits are not
        // rejected; the mask only keeps the result in 0..15.
        if (c >= 'a') {
            return (c - 'a' + 10) & 0x0f;
        }
        if (c >= 'A') {
            return (c - 'A' + 10) & 0x0f;
        }
        return (c - '0') & 0x0f;

    }

    /**
     * Reads two characters per byte, high nibble first, so "0aff" gives {10, -1}. The length is
     * halved with rounding down, so an odd trailing character is ignored. The caller checks for
     * null first, because hexstr.length() needs a non-null string.
     */
    public static byte[] HexString2Bytes(String hexstr) {
        byte[] b = new byte[hexstr.length() / 2];
        int j = 0;
        for (int i = 0; i < b.length; i++) {
            char c0 = hexstr.charAt(j++);
            char c1 = hexstr.charAt(j++);
            b[i] = (byte) ((parse(c0) << 4) | parse(c1));
        }
        return b;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_login);
        mLockPatternView = (LockPatternView) findViewById(R.id.lockPatternView);
        mMessageTv = (TextView) findViewById(R.id.tv_messageTv);
        mForgetGestureBtn = (TextView) findViewById(R.id.tv_password);
        mFinger = (TextView) findViewById(R.id.tv_finger);
        mTVOneButton = (TextView) findViewById(R.id.tv_oneButton);
        mFingerAndAccount = (LinearLayout) findViewById(R.id.ll_twoButton);
        mAccount = (LinearLayout) findViewById(R.id.ll_oneButton);
        mVerifyAvatar = (ImageView) findViewById(R.id.iv_verify_avatar);
        mForgetGestureBtn.setOnClickListener(this);
        mFinger.setOnClickListener(this);
        mTVOneButton.setOnClickListener(this);
        // The error monitor is built and set up here, before init attaches the listener, so it is
        // ready for the first wrong draw.
        mGestureErrorMonitor = new GestureHelper(this, 1, null);
        mGestureErrorMonitor.errorNumberSettings();
        VerifyHelper verifyHelper = VerifyHelper.access(this);
        mGesturePassword = verifyHelper.mGesturePassword;
        int isSuppor = verifyHelper.mFingerprint;
        // A stored fingerprint_fail flag forces the account-only layout even when VerifyHelper
        // reports fingerprint support as 1.
        boolean isSdkFail = (boolean) SPUtils.get(this, "fingerprint_fail", false);
        if (isSdkFail) {
            isSuppor = 0;
        }

        if (isSuppor == 1) {
            mAccount.setVisibility(View.GONE);
            mFingerAndAccount.setVisibility(View.VISIBLE);
        } else {
            mAccount.setVisibility(View.VISIBLE);
            mFingerAndAccount.setVisibility(View.GONE);
        }

        init();
        /* flag为4时转入后台 */
        if (4 == getIntent().getIntExtra("flag", 0)) {
            moveTaskToBack(true);
        }
    }


    /**
     * 手势密码验证成功后的结果
     */
    @Subscribe(tags = {@Tag("gesture_result")})
    public void gestureResult(Boolean status) {
        if (status) {
            finish();
        }
    }

    /*初始化*/
    private void init() {
        if (mGesturePassword != null) {
            mBytes = HexString2Bytes(mGesturePassword);
        }
        mLockPatternView.setOnPatternListener(patternListener);
        // Starts in DEFAULT, which also blanks the message text.
        updateStatus(GestureHelper.Status.DEFAULT);
    }

    /**
     * 更新状态
     *
     * @param status 状态
     */
    private void updateStatus(GestureHelper.Status status) {
        // DEFAULT and ERROR both overwrite this text below, so the resource string only remains
        // for CORRECT.
        mMessageTv.setText(status.strId);
        mMessageTv.setTextColor(getResources().getColor(status.colorId));
        switch (status) {
            case DEFAULT:
                mMessageTv.setText("");
                mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case ERROR:
                // Falls back to 4 when the key is absent. The listener calls ErrorNumberMonitor
                // just before this status, so the value shown is whatever that call left stored.
                int loginGestureErrorTimes = (int)SPUtils.get(this, "login_error_times", 4);
                String mLoginGestureErrorTimes = "密码错误，还可以输入"+ loginGestureErrorTimes +"次";
                mMessageTv.setText(mLoginGestureErrorTimes);
                mLockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                mLockPatternView.postClearPatternRunnable(DELAYTIME);
                mTVOneButton.setText("忘记手势密码");
                break;
            case CORRECT:
                mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                loginGestureSuccess();
                break;
        }
    }

    /**
     * 手势验证成功后的处理：自动登录并跳转
     */
    private void loginGestureSuccess() {
        /* flag为4或44时只关闭页面 */
        if (4 == getIntent().getIntExtra("flag", 0) || 44 == getIntent().getIntExtra("flag", 0)) {
            finish();
        } else {
            // The buttons are disabled and touches consumed so the user can't start another action
            // while the login outcome is pending.
            mFinger.setEnabled(false);
            mTVOneButton.setEnabled(false);
            mForgetGestureBtn.setEnabled(false);
            //点击手势后的页面保持至登录成功或者失败
            mLockPatternView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            // The stored "username" and "password" entries are passed to login together with
            // AuthModule's plain password.
            String userName = SPUtils.get(this, "username", "").toString();
            String account = SPUtils.get(this, "password", "").toString();
            // There are three routes. With a network and login_type 2 (also the default when
            // unset), the app logs in again. With a network and any other type, it opens the sso
            // login route without finishing this screen. With no network, it goes straight to
            // main.
            if (NetworkUtils.isNetworkAvailable(this)) {
                if ((int) SPUtils.get(this, "login_type", 2) == 2) {
                    VerifyModule.getInstance().getLoginInteractor().login(userName, account, AuthModule.getInstance().getPlainPassword(), new OnLoginFinishedListener() {
                        @Override
                        public void onSuccess(String userinfo) {
                            boolean isShare = (boolean) SPUtils.get(getActivity(), "is_share", false);
                            if (isShare) {
                                // The share path, opened with flags 300, replaces main only when
                                // is_share is set; both keys are then removed so the next login
                                // goes to main.
                                String path = SPUtils.get(getActivity(), "share_path", "/app/main").toString();
                                ARouter.getInstance().build(path).withFlags(300).navigation(getActivity());
                                SPUtils.remove(getActivity(), "is_share");
                                SPUtils.remove(getActivity(), "share_path");
                            } else {
                                ARouter.getInstance().build("/app/main").navigation(getActivity());
                            }
                            finish();
                        }

                        @Override
                        public void onError(String error) {
                            PromptUtils.showToastShort(getActivity(), error + "，自动登录失败");
                            ARouter.getInstance().build("/app/login").navigation(getActivity());
                            finish();
                        }
                    });
                } else {
                    ARouter.getInstance().build("/sso/login").navigation(getActivity());

                }
            } else {
                ARouter.getInstance().build("/app/main").navigation(getActivity());
                finish();
            }
            // Runs on every path except flag 4 or 44, right after the routing call is made.
            SPUtils.remove(this, "login_error_times");
        }
    }

    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
            mLockPatternView.removePostClearPatternRunnable();
        }

        @Override
        public void onPatternComplete(List<LockPatternView.Cell> pattern) {
            // An empty pattern is ignored entirely, so it is not counted as an error.
            if (pattern.size() > 0) {
                if (LockPatternUtils.checkPattern(pattern, mBytes)) {
                    updateStatus(GestureHelper.Status.CORRECT);
                } else {
                    mGestureErrorMonitor.ErrorNumberMonitor();
                    updateStatus(GestureHelper.Status.ERROR);
                }
            }
        }
    };


    @Override
    public void onClick(View view) {
        UEMAgent.onClick(view);
        int id = view.getId();
        // Both buttons open the login route with intent flags 4 when this screen was launched with
        // flag 4 or 44, and with 1 otherwise; this screen then closes.
        if (id == R.id.tv_password || id == R.id.tv_oneButton) {
            /* flag为4或44时以4打开登录页，否则以1打开 */
            if (4 == getIntent().getIntExtra("flag", 0) || 44 == getIntent().getIntExtra("flag", 0)) {
                ARouter.getInstance().build("/app/login").withFlags(4).navigation(getActivity());
            } else {
                ARouter.getInstance().build("/app/login").withFlags(1).navigation(getActivity());
            }
            finish();
        } else if (id == R.id.tv_finger) {
            Intent intent = new Intent(this, FingerprintActivity.class);
            // Launches with flag 4 or 44 are both passed on to the fingerprint screen as 44.
            if (4 == getIntent().getIntExtra("flag", 0) || 44 == getIntent().getIntExtra("flag", 0)) {
                intent.putExtra("flag", 44);
            }
            startActivity(intent);
            finish();
        }
    }

    /*屏蔽返回，后退至手机主界面*/
    @Override
    public void onBackPressed() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        // The home intent sends the user to the launcher while this activity stays in its task
        // unfinished, so the gesture check can't be skipped by pressing Back.
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

}
