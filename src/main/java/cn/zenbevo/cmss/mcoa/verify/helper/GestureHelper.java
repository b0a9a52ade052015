/*
 * Counts failed gesture or fingerprint attempts for one screen, decides what happens when they run
 * out, and offers a login-password dialog that re-checks the user over the network. A caller first
 * runs errorNumberSettings, which loads the remaining-attempt count kept in SharedPreferences
 * under a key chosen by mType. After each failure the caller runs ErrorNumberMonitor or
 * miGuErrorNumberMonitor, which install a listener, decrement the count and then either store the
 * new value or run the lockout action. Lockout sends the user to the login route, opens the
 * password dialog or opens the payment verification route. The dialog reports its outcome by
 * posting a boolean on the RxBus tag "gesture_result".
 */
package cn.zenbevo.cmss.mcoa.verify.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.zenbevo.cmss.auth.module.AuthModule;
import cn.zenbevo.cmss.auth.util.EncryptUtils;
import cn.zenbevo.cmss.lib.network.AppBaseApiCallback;
import cn.zenbevo.cmss.lib.network.AppBaseSubscriber;
import cn.zenbevo.cmss.lib.utils.NetworkUtils;
import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.utils.RxHelper;
import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.lib.utils.permission.PermissionUtils;
import cn.zenbevo.cmss.mcoa.verify.R;
import cn.zenbevo.cmss.mcoa.verify.interf.OnGestureErrorListener;
import cn.zenbevo.cmss.mcoa.verify.interf.ProgressListener;
import cn.zenbevo.cmss.mcoa.verify.module.VerifyModule;
import cn.zenbevo.cmss.mcoa.verify.ui.GestureCreateActivity;
import cn.zenbevo.cmss.mcoa.verify.ui.MultiCheckActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.hwangjr.rxbus.RxBus;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description 手势密码逻辑处理
 **/
public class GestureHelper {
    private static final String LOG_TAG = "GestureHelper";
    private Context mContext;
    /**
     * Screen types passed as type; 1 and 2 pick the preference key that holds the
     * remaining-attempt count, and 0 matches neither branch in the counting methods.
     */
    public static final int GO_TO_LOGINACTIVITY = 0;
    public static final int GO_TO_FINGERACTIVITY = 1;
    public static final int GO_TO_GESTUREACTIVITY = 2;
    private OnGestureErrorListener mCompleteListener;
    /**
     * Attempts left before lockout; loaded by errorNumberSettings and decremented by the monitor
     * methods.
     */
    private int mErrorNumber;
    private int mType;
    /**
     * Progress view toggled while the password check runs; it must be non-null before the instance
     * showPasswordDialog is used.
     */
    private LinearLayout mProgressbar;

    public GestureHelper(Context mContext, int type, LinearLayout linearLayout) {
        this.mContext = mContext;
        this.mType = type;
        this.mProgressbar = linearLayout;
    }

    /**
     * 获取gesturepassword错误次数
     */
    public void errorNumberSettings() {
        // Type 0 leaves this at 0, which setErrorNumbers turns into the default of 5.
        int errorTimes = 0;
        if (mType == GO_TO_FINGERACTIVITY) {
            // Fingerprint screens keep their count under login_error_times and gesture screens
            // under error_times, so the two never share a counter.
            errorTimes = Integer.parseInt(SPUtils.get(mContext, "login_error_times", 0).toString());
        } else if (mType == GO_TO_GESTUREACTIVITY) {
            errorTimes = Integer.parseInt(SPUtils.get(mContext, "error_times", 0).toString());
        }
        setErrorNumbers(errorTimes);
    }

    /**
     * 设置错误次数
     */
    private void setErrorNumbers(int errorNumber) {
        // Zero is the default when nothing is stored, and the monitors never store 0, so it means
        // a fresh start with 5 attempts.
        if (errorNumber == 0) {
            mErrorNumber = 5;
        } else {
            mErrorNumber = errorNumber;
        }
        setErrorNumber(mErrorNumber);
    }

    /**
     * 错误次数监听
     */
    public void ErrorNumberMonitor() {
        // Every call replaces the earlier listener, so the one set here is always the one notified
        // below.
        setOnCompleteListener(new OnGestureErrorListener() {
            @Override
            public void onError(String number) {
                if (mType == 1) {
                    SPUtils.put(mContext, "login_error_times", Integer.parseInt(number));
                } else if (mType == 2) {
                    SPUtils.put(mContext, "error_times", Integer.parseInt(number));
                }

            }

            @Override
            public void onErrorNumberMany() {
                if (mType == 1) {
                    // Fingerprint lockout reports true on gesture_result, marks the logout in
                    // preferences and routes to the login screen with flag value 1.
                    RxBus.get().post("gesture_result", true);
                    SPUtils.put(mContext, "login_out", "loginout");
                    ARouter.getInstance().build("/app/login").withFlags(1).navigation(mContext);
                } else if (mType == 2) {
                    // Gesture lockout records that the password dialog was required and then asks
                    // for the login password instead.
                    SPUtils.put(mContext, "password_dialog", "passworddialog");
                    showPasswordDialog();
                }

            }
        });
        // Example: with 5 left, a failure makes it 4 and onError("4") stores 4. With 1 left, it
        // becomes 0 and the lockout branch runs instead, storing nothing. If errorNumberSettings
        // was never called the count starts at 0, so the first failure goes straight to lockout.
        if (mCompleteListener != null) {
            mErrorNumber -= 1;
            if (mErrorNumber <= 0) {
                mCompleteListener.onErrorNumberMany();
            } else {
                mCompleteListener.onError(mErrorNumber + "");
            }
        }
    }

    /**
     * Counts the same way as ErrorNumberMonitor; only the gesture-screen lockout differs, opening
     * the payment verification route instead of the dialog.
     */
    public void miGuErrorNumberMonitor() {
        setOnCompleteListener(new OnGestureErrorListener() {
            @Override
            public void onError(String number) {
                if (mType == 1) {
                    SPUtils.put(mContext, "login_error_times", Integer.parseInt(number));
                } else if (mType == 2) {
                    SPUtils.put(mContext, "error_times", Integer.parseInt(number));
                }

            }

            @Override
            public void onErrorNumberMany() {
                if (mType == 1) {
                    RxBus.get().post("gesture_result", true);
                    SPUtils.put(mContext, "login_out", "loginout");
                    ARouter.getInstance().build("/app/login").withFlags(1).navigation(mContext);
                } else if (mType == 2) {
                    SPUtils.put(mContext, "password_dialog", "passworddialog");
                    // Opens the route with both verification extras set to 0 and request code
                    // 1000, then finishes the current screen; mContext must be an Activity or the
                    // casts throw ClassCastException.
                    ARouter.getInstance().build("/verify/payment").withInt("fingerprint", 0).withInt("gesture", 0)
                            .navigation((Activity) mContext, 1000);
                    ((Activity) mContext).finish();
                }
            }
        });
        if (mCompleteListener != null) {
            mErrorNumber -= 1;
            if (mErrorNumber <= 0) {
                mCompleteListener.onErrorNumberMany();
            } else {
                mCompleteListener.onError(mErrorNumber + "");
            }
        }
    }

    /**
     * Sets the count directly, without the zero-to-five default that setErrorNumbers applies.
     */
    public void setErrorNumber(int mErrorNumber) {
        this.mErrorNumber = mErrorNumber;
    }

    public void setOnCompleteListener(OnGestureErrorListener listener) {
        this.mCompleteListener = listener;
    }


    /**
     * 手势密码校验状态
     */
    public enum Status {
        /**
         * Each state carries a prompt string and a text color resource; DEFAULT and CORRECT share
         * the same color.
         */
        DEFAULT(R.string.gesture_default, R.color.color_secondary_lighter),
        ERROR(R.string.gesture_error, R.color.color_prompt),
        CORRECT(R.string.gesture_correct, R.color.color_secondary_lighter);
        public int strId, colorId;

        Status(int strId, int colorId) {
            this.strId = strId;
            this.colorId = colorId;
        }
    }

    /**
     * 弹出输入密码对话框
     */
    public static void showPasswordDialog(Context mContext, ProgressListener listener) {
        //有布局的输入密码对话框
        View view = View.inflate(mContext, R.layout.dialog_input, null);
        // Builds the login-password dialog; its outcome is posted as true or false on
        // gesture_result, and listener shows progress only while the network request runs.
        final EditText editTextPassword = (EditText) view.findViewById(R.id.edit_text);
        editTextPassword.requestFocus(); //获得焦点  
        final InputMethodManager imm = (InputMethodManager) editTextPassword.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("验证登录密码");
        builder.setView(view);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                UEMAgent.onClick(this, dialog, which);
                imm.hideSoftInputFromWindow(editTextPassword.getWindowToken(), 0);
                String password = editTextPassword.getText().toString().trim();
                String userId = SPUtils.get(mContext, "username", "").toString();
                String encryptedPassword = EncryptUtils.getEncryptedPassword(password);
                // An entry that is empty after trimming only shows a toast and posts no result.
                if (TextUtils.isEmpty(password)) {
                    PromptUtils.showToastShort(mContext, "请输入您的登录密码");
                } else {
                    if (!TextUtils.isEmpty(password)) {
                        dialog.dismiss();
                        // Without a network the check cannot run, so the dialog reports false
                        // right away.
                        if (!NetworkUtils.isNetworkAvailable(mContext)) {
                            PromptUtils.showToastShort(mContext, "无法离线验证，请检查您的网络");
                            RxBus.get().post("gesture_result", false);
                        } else {
                            listener.show();
                            // Sends the username stored in preferences with the encrypted password
                            // to request a ticket; RxHelper.applySchedulers sets the threading for
                            // the callbacks below.
                            AuthModule.getInstance().getTgtIdObservable(userId, encryptedPassword).compose(RxHelper.applySchedulers()).subscribe(new AppBaseSubscriber(new AppBaseApiCallback<JsonObject>() {
                                @Override
                                public void onSuccess(JsonObject jsonObject) {
                                    super.onSuccess(jsonObject);
                                    listener.hide();
                                    RxBus.get().post("gesture_result", true);
                                    //设置手势
                                    if (!(mContext instanceof MultiCheckActivity)) {
                                        Intent intent = new Intent(mContext, GestureCreateActivity.class);
                                        intent.setFlags(GestureHelper.GO_TO_GESTUREACTIVITY);
                                        mContext.startActivity(intent);
                                    }
                                }

                                @Override
                                public void onFailure(String code, String msg) {
                                    super.onFailure(code, msg);
                                    listener.hide();
                                    // Code 100001 replaces the server message with a
                                    // password-failure text and posts false after 1000 ms on a
                                    // Timer thread. Code 100013 logs the user out, passing whether
                                    // external-storage write permission is held. In every case the
                                    // message, replaced or not, is shown as a toast.
                                    if ("100001".equalsIgnoreCase(code)) {
                                        msg = "密码验证失败";
                                        Timer timer = new Timer();
                                        timer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                RxBus.get().post("gesture_result", false);
                                            }
                                        }, 1000);
                                    } else if ("100013".equalsIgnoreCase(code)) {
                                        boolean hasWriteExteralPermission = PermissionUtils.hasPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE");
                                        //退出登录
                                        VerifyModule.getInstance().mLogoutInteractor.logout(0, hasWriteExteralPermission);
                                    }
                                    PromptUtils.showToastShort(mContext, msg);
                                }
                            }));
                        }
                    }
                }
            }
        });
        // Cancel hides the keyboard and reports false.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UEMAgent.onClick(this, dialog, which);
                imm.hideSoftInputFromWindow(editTextPassword.getWindowToken(), 0);
                dialog.dismiss();
                RxBus.get().post("gesture_result", false);
            }
        });
        final AlertDialog dialog = builder.create();
        // Touches outside the dialog do not close it, but the back key does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true); //能够点击返回
        // The keyboard is requested once the dialog is shown, so the field is ready for typing.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                imm.showSoftInput(editTextPassword, 0);
            }

        });
        dialog.show();
    }

    /**
     * 弹出输入密码对话框
     */
    public void showPasswordDialog() {
        // Ties the progress callbacks to the visibility of mProgressbar.
        showPasswordDialog(mContext, new ProgressListener() {
            @Override
            public void show() {
                mProgressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void hide() {
                mProgressbar.setVisibility(View.GONE);
            }
        });
    }
}
