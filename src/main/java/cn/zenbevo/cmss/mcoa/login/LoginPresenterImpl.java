/*
 * Connects the login view to LoginInteractorImpl. It checks that the username and password are
 * non-empty, passes the login to the interactor with itself as the listener, and forwards the
 * result back to the view while it still holds one.
 */
package cn.zenbevo.cmss.mcoa.login;

import android.text.TextUtils;

import cn.zenbevo.cmss.auth.listener.OnLoginFinishedListener;
import cn.zenbevo.cmss.mcoa.verify.interf.LoginInteractor;

public class LoginPresenterImpl implements OnLoginFinishedListener, LoginPresenter {
    private LoginView mLoginView;
    private LoginInteractor mLoginInteractor;

    public LoginPresenterImpl(LoginView loginView) {
        mLoginView = loginView;
        // The view must be a LoginActivity, because it is cast to one to serve as the interactor's
        // context. Any other LoginView type throws ClassCastException.
        mLoginInteractor = LoginInteractorImpl.getInstance((LoginActivity) loginView);
    }

    @Override
    public void validateCredentials(String username, String password, String loginCode) {
        if (mLoginView != null) {
            mLoginView.showProgress();
        }
        if (TextUtils.isEmpty(username)) {
            mLoginView.setUsernameError();
        } else if (password == null || "".equals(password)) {
            mLoginView.setPasswordError();
        } else {
            mLoginInteractor.login(username, password, loginCode, this);
        }
    }

    @Override
    public void onDestroy() {
        mLoginView = null;
    }

    @Override
    public void onSuccess(String result) {
        // Runs in order: save user info, fetch work apps, then navigate. All three are skipped
        // once onDestroy has cleared the view.
        if (mLoginView != null) {
            mLoginView.saveUserInfo();
            mLoginView.getWorkCenterApps();
            mLoginView.navigateToHome();
        }
    }

    @Override
    public void onError(String error) {
        if (mLoginView != null && !TextUtils.isEmpty(error)) {
            mLoginView.showTips(error);
            mLoginView.hideProgress();
        }
    }


}
