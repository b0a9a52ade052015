package cn.zenbevo.cmss.mcoa.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import cn.zenbevo.cmss.lib.base.AppBaseActivity;
import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.main.MainActivity;

/**
 * The sign-in screen: user name (the last one is filled in) and password; the presenter checks
 * them and the interactor signs in, then the main screen opens.
 */
public class LoginActivity extends AppBaseActivity implements LoginView {

    private EditText mUsernameEditText;
    private EditText mPasswordEditText;
    private Button mLoginButton;
    private ProgressBar mProgressBar;
    private LoginPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mUsernameEditText = (EditText) findViewById(R.id.et_username);
        mPasswordEditText = (EditText) findViewById(R.id.et_password);
        mLoginButton = (Button) findViewById(R.id.bt_login);
        mProgressBar = (ProgressBar) findViewById(R.id.pb);
        mUsernameEditText.setText(SPUtils.getUsername("username_history", this, "auto_complete_text", ""));
        mPresenter = new LoginPresenterImpl(this);
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = mUsernameEditText.getText().toString().trim();
                String password = mPasswordEditText.getText().toString();
                // A manual sign-in keeps the typed password as the login code.
                mPresenter.validateCredentials(username, password, password);
            }
        });
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
        mLoginButton.setEnabled(false);
    }

    @Override
    public void hideProgress() {
        mProgressBar.setVisibility(View.GONE);
        mLoginButton.setEnabled(true);
    }

    @Override
    public void showTips(String tips) {
        PromptUtils.showToastShort(this, tips);
    }

    /** Signed in again: the mark of the last logout goes. */
    @Override
    public void saveUserInfo() {
        SPUtils.remove(this, "login_out");
    }

    @Override
    public void setUsernameError() {
        hideProgress();
        showTips(getString(R.string.login_username_empty));
    }

    @Override
    public void setPasswordError() {
        hideProgress();
        showTips(getString(R.string.login_password_empty));
    }

    @Override
    public void navigateToHome() {
        toActivity(true, MainActivity.class);
    }

    /** The interactor loads the work center's apps as the sign-in succeeds. */
    @Override
    public void getWorkCenterApps() {
    }
}
