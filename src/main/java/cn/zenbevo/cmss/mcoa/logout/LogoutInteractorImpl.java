/*
 * Ends the signed-in session and then sends the user to a way back in. The single shared instance
 * keeps the Context it was first built with and a UserInfo set through setUserInfo. logout first
 * clears login state: the app flag, both cookie stores, saved ticket and user keys, mail and push
 * notifications, the mail auth flag, the push alias and service, and the chat session. It then
 * uses its flag to pick the next screen or to sign in again at once. setUserInfo must run before a
 * logout with AUTO_LOGIN, since that path reads the credentials from mUserInfo.
 */
package cn.zenbevo.cmss.mcoa.logout;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.zenbevo.cmss.auth.listener.OnLoginFinishedListener;
import cn.zenbevo.cmss.auth.module.AuthModule;
import cn.zenbevo.cmss.lib.utils.Logger;
import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.mcoa.app.MCOAApplication;
import cn.zenbevo.cmss.mcoa.login.LoginActivity;
import cn.zenbevo.cmss.mcoa.login.LoginInteractorImpl;
import cn.zenbevo.cmss.mcoa.main.MainActivity;
import cn.zenbevo.cmss.mcoa.model.UserInfo;
import cn.zenbevo.cmss.mcoa.push.MyNotification;
import cn.zenbevo.cmss.mcoa.verify.interf.LogoutInteractor;
import cn.zenbevo.cmss.mcoa.verify.ui.FingerprintActivity;
import cn.zenbevo.cmss.mcoa.verify.ui.GestureLoginActivity;

import com.easemob.easeui.utils.IMHelper;
import com.melletix.k9.Account;
import com.melletix.k9.MailHelper;
import com.melletix.k9.Preferences;
import com.melletix.k9.controller.MessagingController;
import com.hyphenate.EMCallBack;
import com.igexin.sdk.PushManager;
import com.zendarel.uem.statistics.other.AuthAgent;
import com.solution.Solution;

import java.net.CookieHandler;
import java.net.CookieManager;

public class LogoutInteractorImpl implements LogoutInteractor {
	private static final String LOG_TAG = "LogoutInteractorImpl";
	private Context mContext;
	private UserInfo mUserInfo;
	private static LogoutInteractorImpl mInstance = null;
	/**
	 * Values accepted by logout's flag: 0 to 2 each open a screen directly, and 3 signs in again
	 * with the stored UserInfo.
	 */
	private static final int GO_TO_LOGINACTIVITY = 0;
	private static final int GO_TO_FINGERACTIVITY = 1;
	private static final int GO_TO_GESTUREACTIVITY = 2;
	private static final int AUTO_LOGIN = 3;




	private LogoutInteractorImpl(Context context) {
		mContext = context;
	}

	/**
	 * The instance is created lazily on the first call, and the context passed on later calls is
	 * ignored.
	 */
	public static LogoutInteractorImpl getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new LogoutInteractorImpl(context);
		}
		return mInstance;
	}

	public void setUserInfo(UserInfo userInfo) {
		mUserInfo = userInfo;
	}

	@Override
	public void logout(int flag, boolean bool) {

		// 退出登录设置
		MCOAApplication.mAppLoginSuccess = false;

		// clear all cookies
		((CookieManager)CookieHandler.getDefault()).getCookieStore().removeAll();
		// Both the process-wide java.net cookie store and the WebView cookie store are emptied.
		// The cast requires that the default CookieHandler has been set to a
		// java.net.CookieManager.
		android.webkit.CookieManager.getInstance().removeAllCookie();

        //清空TGT
        SPUtils.remove(AuthModule.getInstance().mApplication, "tgt_id");
		
		// Only the default mail account's notifications are cancelled, and that step is skipped
		// when no account exists.
		Account mAccount = Preferences.getPreferences(mContext).getDefaultAccount();
		if (mAccount != null) {
			// clear all message notification
			MessagingController.getInstance(mContext).cancelNotificationsForAccount(mAccount);
		}

		Solution.clearLoginState(mContext);
		IMHelper.getInstance().getNotifier().reset();
		MyNotification.getInstance(mContext).removeNotifications();

		clearMailAuthed();
		MCOAApplication.getInstance().unBindGTAlias();
		PushManager.getInstance().stopService(mContext);

		// Chat logout is asynchronous and its callbacks only log. Navigation below does not wait
		// for it, and a failure does not stop the logout.
		IMHelper.getInstance().logout(true, new EMCallBack() {
			@Override
			public void onSuccess() {
				Log.i(LOG_TAG,"即时通讯登出成功。");
			}

			@Override
			public void onError(int code, String error) {
				Log.e(LOG_TAG,"即时通讯登出失败："+error);
			}

			@Override
			public void onProgress(int progress, String status) {

			}
		});

		AuthAgent.cancelAuth(mContext.getApplicationContext());
		SPUtils.remove(mContext, "user_code");

		SPUtils.remove(mContext, "userId");
		if ((boolean) SPUtils.get(mContext, "fingerprint_switch", false)) {
			SPUtils.put(mContext, "fingerprint_switch", true);
		}
        // The intent stays null for AUTO_LOGIN, because that path starts its activities from the
        // login callbacks.
        Intent intent = null;
		switch (flag) {
            case GO_TO_LOGINACTIVITY:
                // The "logout" marker is stored only on the login-screen and auto-login paths, not
                // before fingerprint or gesture unlock.
                SPUtils.put(mContext, "login_out", "logout");
                intent = new Intent(mContext, LoginActivity.class);
                break;
            case GO_TO_FINGERACTIVITY:
                intent = new Intent(mContext, FingerprintActivity.class);
                break;
            case GO_TO_GESTUREACTIVITY:
                intent = new Intent(mContext, GestureLoginActivity.class);
                break;
            case AUTO_LOGIN:
                SPUtils.put(mContext, "login_out", "logout");
                // Signs in again with the saved username and password, plus the plain password
                // AuthModule holds for that username.
                LoginInteractorImpl.getInstance(mContext).login(mUserInfo.getUsername(), mUserInfo.getPassword(), AuthModule.getInstance().getPlainPassword(mUserInfo.getUsername()), new OnLoginFinishedListener() {
                    @Override
                    public void onSuccess(String userCode) {
						Logger.d("登录成功");
                        Intent intent = new Intent(mContext, MainActivity.class);
                        // NEW_TASK lets mContext start an activity even when it is not an
                        // Activity. CLEAR_TASK drops the old back stack, so Back cannot reach
                        // screens from before the logout.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
						mContext.startActivity(intent);
						PromptUtils.showToastLong(mContext, "帐号" + mUserInfo.getUsername() + "切换成功");
                    }

                    @Override
                    public void onError(String errorInfo) {
                        Logger.d("登录失败");
                        PromptUtils.showToast(mContext, errorInfo);

                        // On failure the error is shown and the user falls back to the login
                        // screen.
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mContext.startActivity(intent);
                    }
                });
                break;
        }
		// AUTO_LOGIN navigates from its own callbacks, so only the other flags start the chosen
		// screen here.
		if (flag != AUTO_LOGIN) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Resets the shared MailHelper flag so mail has to authenticate again.
	 */
	private void clearMailAuthed() {
		MailHelper.getInstance().mAuthed = false;
	}

}
