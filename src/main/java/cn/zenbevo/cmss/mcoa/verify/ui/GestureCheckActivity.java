/*
 * Checks the user's existing gesture pattern and, on a match, opens GestureCreateActivity. init
 * decodes the stored hex gesture password into bytes. The LockPatternView listener compares each
 * finished pattern with those bytes through LockPatternUtils, and updateStatus shows the outcome.
 * A mismatch goes through GestureHelper's error counter and a retry message, while a match clears
 * LOGIN_ERROR_TIMES before moving on. The button offers a password dialog instead, and an RxBus
 * GESTURE_RESULT of true closes the screen.
 */
package cn.zenbevo.cmss.mcoa.verify.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.base.AppBaseActivity;
import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.mcoa.verify.R;
import cn.zenbevo.cmss.mcoa.verify.helper.GestureHelper;
import cn.zenbevo.cmss.mcoa.verify.helper.VerifyHelper;
import cn.zenbevo.cmss.mcoa.verify.interf.ProgressListener;
import cn.zenbevo.cmss.mcoa.verify.module.VerifyConstants;
import cn.zenbevo.cmss.mcoa.verify.util.LockPatternUtils;
import cn.zenbevo.cmss.mcoa.verify.widget.LockPatternIndicatorView;
import cn.zenbevo.cmss.mcoa.verify.widget.LockPatternView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GestureCheckActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView mTVMessage;
    /**
     * 600 ms, used both to clear a wrong pattern and to reset the indicator.
     */
    private static final long DELAYTIME = 600l;
    private ImageView mIVBack;
    private TextView mTVTitle;
    private Button mBtnCheckGesture;
    private GestureHelper mGestureErrorMonitor;
    private LinearLayout mProgressBar;
    /**
     * The stored gesture in byte form; every finished pattern is checked against it.
     */
    private byte[] mBytes;
    private LockPatternIndicatorView mLockPatternIndicatorView;
    private LockPatternView mLockPatternView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_gesture);
        //锁图标
        mLockPatternIndicatorView = (LockPatternIndicatorView) findViewById(R.id.lockPatterIndicator);
        //手势图案
        mLockPatternView = (LockPatternView) findViewById(R.id.lockPatternView);
        //提示文字
        mTVMessage = (TextView) findViewById(R.id.tv_messageTv);
        //验证手势按钮
        mBtnCheckGesture = (Button) findViewById(R.id.bt_checkGestureBtn);
        mTVTitle = (TextView) findViewById(R.id.tv_setTitle);
        //返回按钮
        mIVBack = (ImageView) findViewById(R.id.iv_back);
        mProgressBar = (LinearLayout) findViewById(R.id.progressBar);

        mTVMessage.setText("\u8bf7\u8f93\u5165\u539f\u624b\u52bf\u5bc6\u7801");
        mTVTitle.setText("\u9a8c\u8bc1\u624b\u52bf\u5bc6\u7801");
        mBtnCheckGesture.setVisibility(View.VISIBLE);

        mIVBack.setOnClickListener(this);
        mBtnCheckGesture.setOnClickListener(this);

        // Sets up the error monitor before init attaches the pattern listener, so the first wrong
        // pattern already has it.
        mGestureErrorMonitor = new GestureHelper(this, 2, mProgressBar);
        mGestureErrorMonitor.errorNumberSettings();
        init();
    }

    private void init() {
        // The saved username selects whose gesture password VerifyHelper returns.
        String username = SPUtils.get(this, "username", "").toString();
        VerifyHelper helper = VerifyHelper.access(getActivity(), username);
        String gesturePwd = helper.mGesturePassword;
        // Expects two hex characters per byte; a null password throws in HexString2Bytes.
        mBytes = HexString2Bytes(gesturePwd);//手势密码

        mLockPatternView.setOnPatternListener(patternListener);
        // Starts in DEFAULT with a null pattern, so the indicator is left as it is.
        updateStatus(GestureHelper.Status.DEFAULT, null);
    }

    @Subscribe(tags = {@Tag(VerifyConstants.RxBus.GESTURE_RESULT)})
    public void gestureResult(Boolean isSuccess) {
        if (isSuccess) {
            finish();
        }
    }

    /**
     * Maps one hex digit to 0..15, for example 'F' gives 15 and '7' gives 7; the 0x0f mask keeps
     * any other character inside that range too.
     */
    private int parse(char c) {
        // Lowercase is tested first because every lowercase letter also passes c >= 'A'.
        if (c >= 'a') {
            return (c - 'a' + 10) & 0x0f;
        }
        if (c >= 'A') {
            return (c - 'A' + 10) & 0x0f;
        }
        return (c - '0') & 0x0f;
    }

    /**
     * Each pair of characters becomes one byte, high digit first: "3a" gives (3 << 4) | 10 = 58.
     */
    private byte[] HexString2Bytes(String hexstr) {
        // Integer division drops the last character of an odd-length string.
        byte[] b = new byte[hexstr.length() / 2];
        int j = 0;
        for (int i = 0; i < b.length; i++) {
            char c0 = hexstr.charAt(j++);
            char c1 = hexstr.charAt(j++);
            b[i] = (byte) ((parse(c0) << 4) | parse(c1));
        }
        return b;
    }

    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
            // Cancels a pending delayed clear so that a new drawing isn't wiped by the clear
            // posted after an earlier error.
            mLockPatternView.removePostClearPatternRunnable();
        }

        @Override
        public void onPatternComplete(List<LockPatternView.Cell> pattern) {
            // An empty pattern is ignored and not counted as an error.
            if (pattern.size() > 0) {
                if (LockPatternUtils.checkPattern(pattern, mBytes)) {
                    updateStatus(GestureHelper.Status.CORRECT, pattern);
                } else {
                    mGestureErrorMonitor.ErrorNumberMonitor();
                    updateStatus(GestureHelper.Status.ERROR, pattern);
                }
            }
        }
    };


    private void updateStatus(GestureHelper.Status status, List<LockPatternView.Cell> pattern) {
        // The status supplies the default text and colour; the ERROR case replaces the text below.
        mTVMessage.setText(status.strId);
        mTVMessage.setTextColor(getResources().getColor(status.colorId));

        switch (status) {
            case DEFAULT:
                mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case ERROR:
                String passwordDialog = SPUtils.get(this, VerifyConstants.SharedPreference.PASSWORD_DIALOG, "").toString();
                // When PASSWORD_DIALOG holds any value the user is asked to verify the login
                // password; otherwise the message shows ERROR_TIMES, defaulting to 0.
                if (!TextUtils.isEmpty(passwordDialog)) {
                    mTVMessage.setText("\u8bf7\u9a8c\u8bc1\u767b\u5f55\u5bc6\u7801");
                } else {
                    int errorTimes = (Integer) SPUtils.get(this, VerifyConstants.SharedPreference.ERROR_TIMES, 0);
                    mTVMessage.setText("\u5bc6\u7801\u9519\u8bef\uff0c\u8fd8\u53ef\u4ee5\u8f93\u5165" + errorTimes
                            + "\u6b21");
                }
                updateLockPatternIndicator(pattern);
                mLockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                // The wrong pattern stays visible for DELAYTIME, then clears itself.
                mLockPatternView.postClearPatternRunnable(DELAYTIME);
                break;
            case CORRECT:
                updateLockPatternIndicator(pattern);
                mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                checkGestureSuccess();
                break;
        }
    }

    private void updateLockPatternIndicator(List<LockPatternView.Cell> pattern) {
        // Null only for the DEFAULT status, which leaves the indicator untouched.
        if (pattern != null) {
            mLockPatternIndicatorView.setIndicator(pattern);
            // A new Timer per call runs the reset off the UI thread, so it posts back with
            // runOnUiThread before touching the view.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLockPatternIndicatorView.setDefaultIndicator();
                        }
                    });
                }
            }, DELAYTIME);
        }
    }

    private void checkGestureSuccess() {
        // Clears the stored login error count once the gesture matches, then hands over to
        // GestureCreateActivity.
        SPUtils.remove(this, VerifyConstants.SharedPreference.LOGIN_ERROR_TIMES);
        toActivityWithFlags(GestureCreateActivity.class, new int[]{2});
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.bt_checkGestureBtn) {
            // The progress callbacks are empty, so the dialog gets no progress display from this
            // screen.
            GestureHelper.showPasswordDialog(getActivity(),new ProgressListener() {
                @Override
                public void show() {

                }

                @Override
                public void hide() {

                }
            });
        }
    }
}
