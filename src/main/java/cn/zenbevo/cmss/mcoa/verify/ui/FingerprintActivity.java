/*
 * Lock and login screen that asks for a fingerprint as soon as it starts, then routes the user on
 * the result. onCreate loads the saved username, password and gesture password. onStart opens a
 * FingerprintDialog, and the listener given to that dialog picks the next screen. On failure it
 * opens gesture login when a gesture password exists and no logout is recorded, otherwise password
 * or SSO login by login_type. On success it finishes for flag 4 or 44, opens the main screen when
 * offline, or logs in again through the LoginInteractor, whose result arrives in this activity's
 * onSuccess or onError.
 */
package cn.zenbevo.cmss.mcoa.verify.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import cn.zenbevo.cmss.mcoa.verify.helper.VerifyHelper;
import cn.zenbevo.cmss.mcoa.verify.interf.FingerprintListener;
import cn.zenbevo.cmss.mcoa.verify.module.VerifyConstants;
import cn.zenbevo.cmss.mcoa.verify.module.VerifyConstants.SharedPreference;
import cn.zenbevo.cmss.mcoa.verify.module.VerifyModule;
import cn.zenbevo.cmss.mcoa.verify.widget.FingerprintDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zendarel.uem.amberio.UEMAgent;

public class FingerprintActivity extends AppBaseActivity implements View.OnClickListener,OnLoginFinishedListener{


    /**
     * Set only when onCreate sees flag 4; the next onStart then skips the dialog once and clears
     * the flag, so any later onStart shows it.
     */
    private boolean mStartFromBackground = false;
    private ImageView mShowDialog;
    private TextView mShowDialogTextView;//显示弹出对话框文字
    private TextView mGestureLoad;//手势登录
    private TextView mPasswordLoad;//密码登录
    private TextView mCodeLoad;
    private String mPassword;//密码
    private String mUsername;//用户名
    private String mGesturePassword;//手势密码
    private VerifyHelper mVerifyHelper;
    private ImageView mVerifyAvatar;
    /**
     * Kept so that onStart and taps reuse the existing dialog instead of always building a new
     * one.
     */
    private FingerprintDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint_login);
        initData();
        initView();
        bindOnClickListener();

        // With flag 4 the screen starts hidden: the task moves to the back and the first onStart
        // opens no dialog.
        if (4 == getIntent().getIntExtra("flag", 0)) {
            mStartFromBackground = true;
            moveTaskToBack(true);
        }
    }

    private void initData() {
        // These saved credentials are passed to the login interactor when the fingerprint succeeds
        // online with login_type 2.
        mPassword = SPUtils.get(this, "password", "").toString();
        mUsername = SPUtils.get(this, "username", "").toString();
        mVerifyHelper = VerifyHelper.access(getActivity(), mUsername);
        // Whether this is empty decides both the button layout and where onFailure sends the user.
        mGesturePassword = mVerifyHelper.mGesturePassword;
    }

    private void initView() {
        TextView mNameText = (TextView) findViewById(R.id.tv_user_name);
        mShowDialog = (ImageView) findViewById(R.id.im_fingerprint);
        mShowDialogTextView = (TextView) findViewById(R.id.tv_fingerprint);
        mGestureLoad = (TextView) findViewById(R.id.tv_gesture);
        mPasswordLoad = (TextView) findViewById(R.id.tv_password);
        LinearLayout mOneButton = (LinearLayout) findViewById(R.id.ll_oneButton);
        LinearLayout mTwoButton = (LinearLayout) findViewById(R.id.ll_twoButton);
        mCodeLoad = (TextView) findViewById(R.id.tv_oneButton);
        mVerifyAvatar = (ImageView) findViewById(R.id.iv_verify_avatar);
        String name = SPUtils.getUsername(VerifyConstants.SharedPreference.USERNAME_HISTORY, this, SharedPreference.NAME, "");
        mNameText.setText(name);

        String loginOut = SPUtils.get(this, SharedPreference.LOGIN_OUT, "").toString();
        // 没有手势密码或已退出登录时只显示一个按钮
        if (TextUtils.isEmpty(mGesturePassword) || !TextUtils.isEmpty(loginOut)) {
            mTwoButton.setVisibility(View.GONE);
            mOneButton.setVisibility(View.VISIBLE);
        }
    }

    private void bindOnClickListener() {
        mShowDialog.setOnClickListener(this);
        mShowDialogTextView.setOnClickListener(this);
        mGestureLoad.setOnClickListener(this);
        mPasswordLoad.setOnClickListener(this);
        mCodeLoad.setOnClickListener(this);
    }

    public void showFingerprintDialog() {

        // A dialog that was built before but has no live Dialog is shown again, under its old tag
        // or, if it has none, under the current time in milliseconds.
        if (mDialog != null && mDialog.getDialog() == null) {
            mDialog.show(getFragmentManager(), TextUtils.isEmpty(mDialog.getTag()) ? String.valueOf(System.currentTimeMillis()) : mDialog.getTag());
        } else {
            // Otherwise a toast prompts the user and a new dialog is built and stored in mDialog.
            PromptUtils.showToastShort(getActivity(), "\u8bf7\u9a8c\u8bc1\u6307\u7eb9\u8fdb\u884c\u89e3\u9501");
            FingerprintDialog.ForType forType = FingerprintDialog.ForType.LOGIN;
            // Flag 4 or 44 builds the dialog as ForType.LOCK; any other flag, including a missing
            // one (read as 0), gives LOGIN.
            if (4 == getIntent().getIntExtra("flag", 0) || 44 == getIntent().getIntExtra("flag", 0)) {
                forType = FingerprintDialog.ForType.LOCK;
            }
            //构建新的对话框
            mDialog = FingerprintDialog.show(getFragmentManager(), forType, new FingerprintListener() {
                @Override
                public void onException(Throwable throwable) {

                }

                @Override
                public void onFailure() {
                    // LOGIN_OUT is read again at failure time, so a logout recorded after onCreate
                    // still counts.
                    String loginOut = SPUtils.get(FingerprintActivity.this, SharedPreference.LOGIN_OUT, "").toString();
                    if (!TextUtils.isEmpty(mGesturePassword) && TextUtils.isEmpty(loginOut)) {
                        Intent intent = new Intent(FingerprintActivity.this, GestureLoginActivity.class);
                        if (4 == getIntent().getIntExtra("flag", 0) || 44 == getIntent().getIntExtra("flag", 0)) {
                            // Passes 44 to the gesture screen whether this screen was started with
                            // 4 or 44.
                            intent.putExtra("flag", 44);
                        }
                        startActivity(intent);
                    } else {
                        // login_type defaults to 2 when unset; 2 opens APP_LOGIN, and any other
                        // value, for example 1, opens /sso/login.
                        int loginType = (Integer) SPUtils.get(FingerprintActivity.this, "login_type", 2);
                        if (loginType == 2) {
                            ARouter.getInstance().build(VerifyConstants.Router.APP_LOGIN).navigation(getActivity());
                        } else {
                            ARouter.getInstance().build("/sso/login").navigation(getActivity());
                        }
                    }
                    // Set on both failure routes, just before this screen finishes.
                    SPUtils.put(FingerprintActivity.this, SharedPreference.FINGERPRINT_FAIL, true);
                    finish();
                }

                @Override
                public void onSuccess() {
                    PromptUtils.showToastShort(getActivity(), "\u6307\u7eb9\u9a8c\u8bc1\u6210\u529f");
                    // Disables every entry point so that further taps can't start another route
                    // while the success path runs.
                    mGestureLoad.setEnabled(false);
                    mPasswordLoad.setEnabled(false);
                    mCodeLoad.setEnabled(false);
                    mShowDialog.setEnabled(false);
                    // With flag 4 or 44 the user is already logged in, so finishing only reveals
                    // the screen underneath.
                    if (4 == getIntent().getIntExtra("flag", 0) || 44 == getIntent().getIntExtra("flag", 0)) {
                        finish();
                    } else {
                        // Without a network there is no re-login; the user goes straight to
                        // APP_MAIN.
                        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                            ARouter.getInstance().build(VerifyConstants.Router.APP_MAIN).navigation(getActivity());
                            finish();
                        }else{
                            int loginType = (Integer) SPUtils.get(FingerprintActivity.this, "login_type", 2);
                            if (loginType == 2) {
                                // Passes the username, the saved password and AuthModule's plain
                                // password; the outcome returns to onSuccess(String) or onError
                                // below.
                                VerifyModule.getInstance().getLoginInteractor().login(mUsername, mPassword, AuthModule.getInstance().getPlainPassword(), FingerprintActivity.this);
                            } else {
                                ARouter.getInstance().build("/sso/login").navigation(getActivity());
                            }
                        }
                    }
                }

                @Override
                public void onNotMatch(int availableTimes) {
                    // The count from the dialog is placed inside the toast text.
                    PromptUtils.showToastShort(getActivity(), "\u6307\u7eb9\u9a8c\u8bc1\u5931\u8d25\uff0c\u8fd8\u6709" + availableTimes
                            + "\u6b21\u9a8c\u8bc1\u673a\u4f1a");
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onDismiss() {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Reports the click to UEMAgent, then dispatches by view id.
        UEMAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.im_fingerprint || id == R.id.tv_fingerprint) {
            showFingerprintDialog();
        } else if (id == R.id.tv_gesture) {
            Intent intent = new Intent(this, GestureLoginActivity.class);
            // Same flag forwarding as in onFailure: 4 or 44 becomes 44.
            if (4 == getIntent().getIntExtra("flag", 0) || 44 == getIntent().getIntExtra("flag", 0)) {
                intent.putExtra("flag", 44);
            }
            startActivity(intent);
            finish();
        } else if (id == R.id.tv_password || id == R.id.tv_oneButton) {
            // The two-button and one-button layouts share this route to APP_LOGIN, after which
            // this screen finishes.
            ARouter.getInstance().build(VerifyConstants.Router.APP_LOGIN).withFlags(1).navigation(getActivity());
            finish();
        }
    }

    @Override
    public void onSuccess(String message) {
        // Called when the LoginInteractor succeeds; a pending share redirect takes priority over
        // the main screen.
        boolean isShare = (Boolean) SPUtils.get(getActivity(), VerifyConstants.SharedPreference.IS_SHARE, false);
        if (isShare) {
            // SHARE_PATH falls back to APP_MAIN when missing, and both keys are removed afterwards
            // so later logins go to the main screen.
            String sharePath = SPUtils.get(getActivity(), VerifyConstants.SharedPreference.SHARE_PATH, VerifyConstants.Router.APP_MAIN).toString();
            ARouter.getInstance().build(sharePath).withFlags(300).navigation(getActivity());
            SPUtils.remove(getActivity(), VerifyConstants.SharedPreference.IS_SHARE);
            SPUtils.remove(getActivity(), VerifyConstants.SharedPreference.SHARE_PATH);
        }else{
            ARouter.getInstance().build(VerifyConstants.Router.APP_MAIN).navigation(getActivity());
        }
        finish();
    }

    @Override
    public void onError(String message) {
        // Any login error sends the user to the ordinary login screen.
        ARouter.getInstance().build(VerifyConstants.Router.APP_LOGIN).navigation(getActivity());
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back opens the home screen instead of finishing, so Back alone never reveals what is
        // under this screen.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Skips the dialog only for the onStart that follows a flag 4 start.
        if (mStartFromBackground) {
            mStartFromBackground = false;
        } else {
            // Opens the dialog only when none is built or the built one has no live Dialog, so
            // returning to the screen doesn't stack a second one.
            if (mDialog == null || mDialog.getDialog() == null) {
                showFingerprintDialog();
            }
        }
    }
}
