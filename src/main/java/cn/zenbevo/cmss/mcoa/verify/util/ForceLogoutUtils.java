/*
 * Shows a forced-logout dialog that cannot be cancelled by the back key or by touching outside it.
 * On confirm it logs out on the server and then locally. A lazily created single instance keeps
 * the application context from VerifyModule, plus the gesture password and fingerprint flag copied
 * by queryGestureAndFingerprint. That call must come before confirm; otherwise the fields keep
 * their defaults and the logout type is 0.
 */
package cn.zenbevo.cmss.mcoa.verify.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenbevo.cmss.auth.module.AuthModule;
import cn.zenbevo.cmss.lib.network.AppBaseApiCallback;
import cn.zenbevo.cmss.lib.network.AppBaseSubscriber;
import cn.zenbevo.cmss.lib.utils.RxHelper;
import cn.zenbevo.cmss.mcoa.verify.R;
import cn.zenbevo.cmss.mcoa.verify.helper.VerifyHelper;
import cn.zenbevo.cmss.mcoa.verify.module.VerifyModule;

import com.zendarel.uem.amberio.UEMAgent;

public class ForceLogoutUtils {
    private final Context mContext;
    private String mGesturePassword;
    private int mFingerprint;

    private ForceLogoutUtils() {
        mContext = VerifyModule.getInstance().mApplication;
    }

    private static ForceLogoutUtils mInstance;

    /**
     * Created on the first call; later calls return the same instance with its cached verify
     * settings.
     */
    public static ForceLogoutUtils getInstance() {
        if (mInstance == null) {
            mInstance = new ForceLogoutUtils();
        }
        return mInstance;
    }

    public void showForceLoginOutDialog(Activity activity, boolean isClearAccountState) {
        // A null or finishing activity gets no dialog, and so no logout.
        if (null == activity || activity.isFinishing()) {
            return;
        }

        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView = inflater.inflate(R.layout.dialog_force_logout, null);
        TextView tvConfirm = (TextView) dialogView.findViewById(R.id.tv_confirm);
        TextView tvMessage = (TextView) dialogView.findViewById(R.id.tv_message);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);

        dialog.setView(dialogView, 0, 0, 0, 0);
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        int displayWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // The dialog takes seven eighths of the display width; for example, 1080 px gives 1080 -
        // 135 = 945.
        layoutParams.width = displayWidth - displayWidth / 8;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);

        View confirmTV = dialogView.findViewById(R.id.tv_confirm);
        confirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                loginOutClearSD(dialog, isClearAccountState);
            }
        });
    }

    /**
     * Copies the current values rather than keeping the helper, so later changes are seen only
     * after this is called again.
     */
    public void queryGestureAndFingerprint() {
        VerifyHelper verifyHelper = VerifyHelper.access(mContext);
        mGesturePassword = verifyHelper.mGesturePassword;
        mFingerprint = verifyHelper.mFingerprint;
    }

    private void loginOutClearSD(final DialogInterface dialog, final boolean isClearAccountState) {
        // The type is 1 for fingerprint, 2 for a gesture password and 0 for neither; with both
        // set, fingerprint wins and the type is 1.
        if (mFingerprint == 1) {
            loginOut(dialog, 1, isClearAccountState);
        } else {
            if (TextUtils.isEmpty(mGesturePassword)) {
                loginOut(dialog, 0, isClearAccountState);
            } else {
                loginOut(dialog, 2, isClearAccountState);
            }
        }
    }

    private void loginOut(final DialogInterface dialog, final int type, final boolean isClearAccountState) {
        // The local logout runs on both success and failure, so the user is signed out locally
        // even when the server request fails.
        AuthModule.getInstance().getLogoutObservable().compose(RxHelper.applySchedulers())
                .subscribe(new AppBaseSubscriber(new AppBaseApiCallback<Object>() {
                    @Override
                    public void onBegin() {
                        super.onBegin();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        VerifyModule.getInstance().mLogoutInteractor.logout(type, isClearAccountState);
                    }

                    @Override
                    public void onFailure(String error_code, String error_desc) {
                        super.onFailure(error_code, error_desc);
                        VerifyModule.getInstance().mLogoutInteractor.logout(type, isClearAccountState);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        // The dialog is closed here rather than in the confirm click handler.
                        dialog.dismiss();
                    }
                }));
    }
}
