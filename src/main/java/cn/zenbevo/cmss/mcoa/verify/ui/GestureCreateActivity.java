/*
 * Lets the user create a gesture password by drawing it twice. The first draw of at least four
 * cells is copied into mChosenPattern and shown on the small indicator, and the second draw must
 * equal it. The pattern listener sorts each finished draw into a Status, and updateStatus turns
 * that status into message text, colour, pattern display and side effects. On a match, the pattern
 * is hashed, hex encoded and written through the content resolver, touches are then swallowed and
 * the screen closes after two seconds. On a mismatch, the first pattern is dropped after
 * DELAY_TIME so the user starts over.
 */
package cn.zenbevo.cmss.mcoa.verify.ui;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.base.AppBaseActivity;
import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.mcoa.verify.R;
import cn.zenbevo.cmss.mcoa.verify.module.VerifyConstants;
import cn.zenbevo.cmss.mcoa.verify.util.LockPatternUtils;
import cn.zenbevo.cmss.mcoa.verify.widget.LockPatternIndicatorView;
import cn.zenbevo.cmss.mcoa.verify.widget.LockPatternView;

import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GestureCreateActivity extends AppBaseActivity {

    private LockPatternIndicatorView mLockPatternIndicatorView;
    private LockPatternView mLockPatternView;
    private TextView mTVMessage;
    /**
     * Null means the next draw is a first attempt; non-null means it is the confirmation draw.
     */
    private List<LockPatternView.Cell> mChosenPattern = null;
    private ImageView mIVBack;
    /**
     * Milliseconds the error display stays up; the reset of mChosenPattern after a mismatch uses
     * the same delay.
     */
    private final long DELAY_TIME = 600L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_gesture);
        mLockPatternIndicatorView = (LockPatternIndicatorView) findViewById(R.id.lockPatterIndicator);
        mLockPatternView = (LockPatternView) findViewById(R.id.lockPatternView);
        mTVMessage = (TextView) findViewById(R.id.tv_messageTv);
        mIVBack = (ImageView) findViewById(R.id.iv_back);
        mIVBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                finish();
            }
        });
        // The test is for equality, so the create_gesture_again prompt appears only when the flags
        // are exactly 2, not when 2 is combined with other bits.
        if (getIntent().getFlags() == 2) {
            mTVMessage.setText(R.string.create_gesture_again);
        }
        init();
    }

    private void init() {
        mLockPatternView.setOnPatternListener(patternListener);
    }

    /**
     * Each constant pairs a message string resource with a text colour resource, and updateStatus
     * applies both before switching on the constant.
     */
    private enum Status {
        // 默认的状态，刚开始的时候
        DEFAULT(R.string.create_gesture_default, R.color.color_secondary_lighter),
        // 第一次绘制成功的状态
        CORRECT(R.string.create_gesture_correct, R.color.color_secondary_lighter),
        // 密码太短，至少需要4个点，连接少于4个点
        LESSERROR(R.string.create_gesture_less_error, R.color.color_prompt),
        // 二次确认密码错误
        CONFIRMERROR(R.string.create_gesture_confirm_error, R.color.color_prompt),
        // 成功的状态
        CONFIRMCORRECT(R.string.create_gesture_confirm_correct, R.color.color_secondary_lighter);
        private int strId;
        private int colorId;


        private Status(int strId, int colorId) {
            this.strId = strId;
            this.colorId = colorId;
        }
    }

    /**
     * 更新状态
     *
     * @param status 状态
     */
    private void updateStatus(Status status, List<LockPatternView.Cell> pattern) {
        // Text and colour are set for every status; the switch below only changes the pattern view
        // and adds side effects.
        mTVMessage.setTextColor(getResources().getColor(status.colorId));
        mTVMessage.setText(status.strId);
        switch (status) {
            case DEFAULT:
                mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case CORRECT:
                // The first pattern goes onto the indicator before the large view is reset, so it
                // stays visible while the user draws the confirmation.
                updateLockPatternIndicator();
                mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case LESSERROR:
                mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case CONFIRMERROR:
                mLockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                // The mismatched draw is shown in error mode and cleared after DELAY_TIME, while
                // the listener separately resets mChosenPattern after the same delay.
                mLockPatternView.postClearPatternRunnable(DELAY_TIME);
                break;
            case CONFIRMCORRECT:
                if (saveChosenPattern(pattern)) {
                    mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                    setLockPatternSuccess();
                } else {
                    PromptUtils.showToastShort(getActivity(), getString(R.string.gesture_create_failed));
                }
                break;
            default:
                break;
        }
    }

    /*在指示器上显示已选的手势*/
    private void updateLockPatternIndicator() {
        if (mChosenPattern != null) {
            mLockPatternIndicatorView.setIndicator(mChosenPattern);
        }
    }

    /*手势密码设置成功的处理*/
    private void setLockPatternSuccess() {
        mLockPatternIndicatorView.setDefaultIndicator();
        // Returning true consumes every touch, so no new pattern can be drawn during the
        // two-second wait before closing.
        mLockPatternView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        SPUtils.remove(this, "error_times");
        SPUtils.remove(this, "password_dialog");
        // The task runs on the Timer's own thread, two seconds after scheduling, and calls finish
        // from there.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                finish();
            }
        };
        timer.schedule(task, 2000); //2秒后关闭页面
        PromptUtils.showToastShort(getActivity(), getString(R.string.gesture_create_success));

    }

    /**
     * 保存录入的密码
     *
     * @param pattern 密码
     * @return 是否保存成功
     */
    private boolean saveChosenPattern(List<LockPatternView.Cell> pattern) {
        boolean saveSuccess = false;
        // If patternToHash gives null or an empty array, bytesToHexString returns null and a null
        // gesture value is written.
        String password = bytesToHexString(LockPatternUtils.patternToHash(pattern));
        ContentValues values = new ContentValues();
        values.put("gesture", password);
        // The update has no selection, and the save counts as successful only when the provider
        // reports at least one changed row.
        saveSuccess = getContentResolver().update(VerifyConstants.DataBase.SWITCH_URL, values, null, null) > 0;
        return saveSuccess;
    }

    /**
     * Each byte is masked to 0..255 and written as two lowercase hex digits, for example -1 gives
     * "ff" and 10 gives "a", which is padded to "0a". Returns null for null or empty input.
     * GestureLoginActivity.HexString2Bytes parses this format back.
     */
    public String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);

        }
        return stringBuilder.toString();
    }

    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
            // Cancels any pending clear from an earlier error so it can't wipe the new stroke
            // partway through.
            mLockPatternView.removePostClearPatternRunnable();
            mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
        }

        @Override
        public void onPatternComplete(List<LockPatternView.Cell> pattern) {
            // Example: with no first pattern, a 3-cell draw gives LESSERROR and stores nothing,
            // while a 5-cell draw is stored as CORRECT. A later draw of the same cells in the same
            // order gives CONFIRMCORRECT. The same cells in a different order fail List.equals and
            // give CONFIRMERROR.
            if (mChosenPattern == null && pattern.size() >= 4) {
                // Stores a separate copy, so later changes to the list passed in by the view do
                // not alter the saved first pattern.
                mChosenPattern = new ArrayList<LockPatternView.Cell>(pattern);
                updateStatus(Status.CORRECT, pattern);
            } else if (mChosenPattern == null && pattern.size() < 4) {
                updateStatus(Status.LESSERROR, pattern);
            } else if (mChosenPattern != null) {
                if (mChosenPattern.equals(pattern)) {
                    updateStatus(Status.CONFIRMCORRECT, pattern);
                } else {
                    updateStatus(Status.CONFIRMERROR, pattern);
                    final Timer timer = new Timer();
                    TimerTask task = new TimerTask() {

                        @Override
                        public void run() {
                            // The timer thread must not touch views, so the reset is posted to the
                            // UI thread, and the timer is cancelled afterwards so its thread ends.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    mChosenPattern = null;
                                    mLockPatternIndicatorView.setDefaultIndicator();
                                    updateStatus(Status.DEFAULT, null);
                                }
                            });
                            timer.cancel();
                        }
                    };
                    timer.schedule(task, DELAY_TIME);
                }
            }
        }
    };
}
