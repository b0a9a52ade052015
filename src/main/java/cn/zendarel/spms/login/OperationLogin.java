/*
 * Signs in to the operation service and stores the token it returns. login reads the saved account
 * name and password from the "file_main" cache. In the test environment it swaps in a test account
 * and the built-in password, then sends the request through LoginPresenter. loginWithAccount saves
 * a chosen name first and signs in with it. When a token comes back, both paths save it with its
 * time through OperationApi and reset the counter; each error increments that counter before the
 * callback hears of it. encryptPassword is shared by both paths.
 */
package cn.zendarel.spms.login;

import cn.zendarel.spms.bean.request.OperationLoginReq;
import cn.zendarel.spms.bean.response.OperationLoginBean;
import cn.zendarel.spms.mvp.presenter.LoginPresenter;
import cn.zendarel.spms.net.HttpResultSubscriber;
import cn.zendarel.spms.net.OperationApi;
import cn.zendarel.spms.utils.RsaEncryptor;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.log.Logs;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.solution.ApplicationService;

import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;

public class OperationLogin {

    /**
     * Reports through the callback in four ways: success with the token, success with "" when the
     * reply has no token, onFailure with the HTTP error code, or onFailure(-1) when no request is
     * sent.
     */
    public void login(LoginPresenter presenter, final OperationLoginCallback callback) {
        OperationLoginReq loginReq = new OperationLoginReq();
        // Starts empty, so a failed read leaves an empty password for the steps below.
        String psdStr = "";
        try {
            String userName = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(),
                    "file_main").getString("ACC_USER_NAME_RAW");
            psdStr = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").getString("operation_psd");
            // Set only after both reads succeed. If either read throws, the account stays unset
            // and the blank check below ends in onFailure(-1).
            loginReq.account = userName;
        } catch (Exception e) {
            Logs.logE(e);
        }
        // In the test environment the account is the name saved by loginWithAccount, or a fixed
        // default when none is saved. The password is cleared so that encryptPassword substitutes
        // the built-in test password.
        if (AndroidUtils.isEnviromentTest()) {
            String accountName = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(),
                    "file_main").getString("operation_test_name");
            if (TextUtil.isNotBlank(accountName)) {
                loginReq.account = accountName;
            } else {
                loginReq.account = "sample_user_test";
            }
            psdStr = "";
        }
        // Outside the test environment, a non-empty stored password is passed on as read.
        loginReq.password = encryptPassword(psdStr);
        // Read again so that even a test account needs a real stored user name. For example, in
        // the test environment with no saved test name, the request account is the default, but a
        // blank stored name still ends in onFailure(-1).
        String account = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(),
                "file_main").getString("ACC_USER_NAME_RAW");
        if (TextUtil.isNotBlank(loginReq.account) && TextUtil.isNotBlank(account)) {
            // The reply is cast to OperationLoginBean in onSuccess, so a reply of another type
            // throws ClassCastException there.
            presenter.login(loginReq.account, loginReq.password, new HttpResultSubscriber() {
                @Override
                protected void onSuccess(Object data) {
                    handleLogin((OperationLoginBean) data);
                }

                // Turns the reply into a callback result; a null reply or an empty token still
                // goes to success, as "".
                protected void handleLogin(OperationLoginBean operationLoginBean) {

                    // 登陆成功
                    if (operationLoginBean != null && !TextUtil.isEmpty(operationLoginBean.token)) {
                        // Saves the token, then its time, then resets the counter; this is the
                        // same counter that onError increments.
                        OperationApi.getInstance().saveToken(operationLoginBean.token);
                        OperationApi.getInstance().saveTokenTime();
                        OperationApi.getInstance().resetCounter();
                        if (null != callback) {
                            callback.success(operationLoginBean.token);
                        }
                    } else {
                        // Callers of success must check for "" themselves, because that value
                        // means no token was received.
                        if (null != callback) {
                            callback.success("");
                        }
                    }
                }

                @Override
                public void onError(HttpError error) {
                    Logs.logE(error);
                    // Counted before the callback, so the callback sees the updated count.
                    OperationApi.getInstance().incrementCounter();
                    if (null != callback) {
                        callback.onFailure(error.getCode());
                    }
                }
            });
        } else {
            // Fails locally with no network call.
            if (null != callback) {
                OperationApi.getInstance().incrementCounter();
                callback.onFailure(-1);
            }
        }
    }

    /**
     * Saves accountName under "operation_test_name" before signing in, so a later login() in the
     * test environment reuses it even if this request fails.
     */
    public void loginWithAccount(String accountName, LoginPresenter presenter, final OperationLoginCallback callback) {
        InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").putString("operation_test_name", accountName);
        OperationLoginReq loginReq = new OperationLoginReq();
        loginReq.account = accountName;
        // An empty password becomes the encrypted built-in password in the test environment;
        // elsewhere encryptPassword returns the empty string unchanged.
        loginReq.password = encryptPassword("");
        presenter.login(loginReq.account, loginReq.password, new HttpResultSubscriber() {
            @Override
            protected void onSuccess(Object data) {
                handleLogin((OperationLoginBean) data);
            }

            protected void handleLogin(OperationLoginBean operationLoginBean) {

                // String.valueOf prints "null" for a null reply instead of throwing.
                Logs.logI("MIGU_HTTP ====>>", String.valueOf(operationLoginBean));

                // 登陆成功
                if (operationLoginBean != null && !TextUtil.isEmpty(operationLoginBean.token)) {
                    // Same success handling as login: save the token, save its time, reset the
                    // counter, then report the token.
                    OperationApi.getInstance().saveToken(operationLoginBean.token);
                    OperationApi.getInstance().saveTokenTime();
                    OperationApi.getInstance().resetCounter();
                    if (null != callback) {
                        callback.success(operationLoginBean.token);
                    }
                }
            }

            @Override
            public void onError(HttpError error) {
                Logs.logE(error);
                OperationApi.getInstance().incrementCounter();
                if (null != callback) {
                    callback.onFailure(error.getCode());
                }
            }
        });
    }

    /**
     * 测试环境下密码为空时，返回默认密码的密文，否则原样返回
     *
     * @param pwd 明文
     * @return 密码
     */
    public static String encryptPassword(String pwd) {
        String psdStr = pwd;
        // For example, "abc" comes back as "abc" in any environment, and "" comes back as ""
        // outside the test environment; only an empty password in the test environment reaches the
        // encryption below.
        if (TextUtil.isEmpty(psdStr) && AndroidUtils.isEnviromentTest()) {
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(),
                    "file_main").getString("ACC_USER_PWD_RAW");
            // use default psd
            psdStr = "YOUR_DEFAULT_TEST_PASSWORD";

            // The embedded key string is decoded into a PublicKey by RsaEncryptor.decodePublicKey,
            // and the built-in password is encrypted with that key.
            RsaEncryptor rsaEncryptor = new RsaEncryptor();
            PublicKey publicKey = null;
            try {
                publicKey = rsaEncryptor.decodePublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDGueLkb7PfCJ6cXWyy9K1tSmPLcxNpXbnhYlVVSrulB8asvdMX1+0uC4FYvA8gvdarVCXPMvpbIB5sZRmHDIjAMYxVgVBPtepsCr+xhuBX3MaX4DGpTslUcr4cwqfvvUZUJ4HftxwGLslbM7dtTdkanGGCIrrbiwKq0tjzB6GiXwIDAQAB");
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            psdStr = rsaEncryptor.encrypt(psdStr,
                    publicKey, 128);
        }

        return psdStr;
    }

    /**
     * 请求的回调
     */
    public interface OperationLoginCallback {
        /**
         * 请求成功的回调
         */
        void success(String token);

        /**
         * 请求失败的回调
         *
         * @param code 错误码
         */
        void onFailure(int code);
    }
}
