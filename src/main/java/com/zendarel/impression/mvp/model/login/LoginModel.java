/*
 * Runs the whole account login: login() encrypts the password two ways and sends the request
 * through LoginModelImpl. When a user comes back, it collects that user's permissions, checks
 * them, saves the account data to the file_main cache and starts a second login through
 * LoginManager. Results go to the LoginCallback stored by the latest login() call, through
 * dialogHandle, failed or loginSuccessful. rsaPassword is filled in login() and read later by
 * saveLoginInfo, so calling login() again before a response replaces both the callback and
 * rsaPassword for the earlier attempt too.
 */
package com.zendarel.impression.mvp.model.login;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.zendarel.frame.lifecycle.LifecycleSubject;
import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.log.Logs;
import com.zendarel.frame.util.ByteRotator;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.bean.UserInfo;
import com.zendarel.impression.bean.reqeust.LoginReq;
import com.zendarel.impression.http.ApiResultSubscriber;
import com.zendarel.impression.login.LoginManager;
import com.zendarel.impression.permission.MFun;
import com.zendarel.impression.permission.PermissionUtils;
import com.zendarel.impression.permission.Permissions;
import com.zendarel.impression.permission.PluginPermission;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.MD5Util;
import com.zendarel.impression.utils.RASHelper;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.solution.ApplicationService;
import cn.zendarel.spms.login.OperationLogin;
import cn.zendarel.spms.mvp.presenter.LoginPresenter;
import cn.zendarel.spms.net.OperationApi;
import cn.zendarel.spms.utils.RsaEncryptor;
import cn.zendarel.weekreport.mvp.cache.WeeklyReportModel;

import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LoginModel {
    private Context mContext;
    /**
     * Replaced on every login(). The response handlers read it through LoginModel.this, so they
     * report to whichever callback was set last, and each use checks it for null.
     */
    private LoginCallback callback;
    LoginModelImpl loginRequester;
    private LifecycleSubject frameHelper;
    // RSA加密后的密码
    private String rsaPassword;

    /**
     * frameHelper is passed both to the request helper and to the LoginPresenter instances that
     * fetchAuthToken creates.
     */
    public LoginModel(Context context, LifecycleSubject frameHelper) {
        this.mContext = context;
        this.frameHelper = frameHelper;
        loginRequester = new LoginModelImpl(frameHelper);
    }

    /**
     * 登录请求及回调
     */
    public void login(final String account, final String password, LoginCallback callback) {
        // Order matters here: the dialog is shown before the request, and both encrypted forms are
        // made before it is sent. rsaPassword must be set in this method because saveLoginInfo
        // reads it when the response arrives.
        this.callback = callback;

        // Starts empty, so a failure of rotateLeft below leaves an empty array rather than null
        // for saveLoginInfo.
        byte[] psws = new byte[0];
        //加密后的密文
        String encryptPwd = null;

        try {
            psws = ByteRotator.rotateLeft(password.getBytes());
        } catch (Exception ex) {
            Logs.logE(ex);
        }

        if (callback != null) {
            callback.dialogHandle(true);
        }
        LoginReq loginReq = new LoginReq();
        loginReq.account = account;
        encryptPwd = encryptPassword(password);
        loginReq.password = encryptPwd;
        rsaPassword = rsaEncrypt(password);

        // Copied to a final local so the anonymous subscriber can capture it.
        final byte[] psws1=psws;
        // The 5000 is passed to LoginModelImpl, which sets it as the AuthService timeout before
        // sending.
        loginRequester.login(loginReq, new ApiResultSubscriber<UserInfo>() {
            @Override
            protected void onSuccess(UserInfo userInfo) {
                handleUserInfo(userInfo);
            }

            // Any request failure hides the dialog and forwards the HttpError unchanged.
            @Override
            public void onError(HttpError error) {
                Log.i("TS","onError=============78 "+error.getMessage());
                if (LoginModel.this.callback != null) {
                    LoginModel.this.callback.dialogHandle(false);
                    LoginModel.this.callback.failed(error);
                }
            }
            // A null user is a failure with code -1. Otherwise permissions are handled first, then
            // the account is saved, then the second login runs.
            protected void handleUserInfo(UserInfo userInfo){
                if (userInfo != null) {
                    List<String> mPermissions = collectPermissions(userInfo);
                    handlePermissions(mPermissions, userInfo.isMainAccount());
                    // Must come before loginToSpms, which reads the account and raw password that
                    // saveLoginInfo writes.
                    saveLoginInfo(userInfo, psws1, password, account);//更新账号和密码
                    loginToSpms();
                } else if (LoginModel.this.callback != null) {
                    LoginModel.this.callback.dialogHandle(false);
                    LoginModel.this.callback.failed(new HttpError(-1, "登录失败"));
                }
            }
        }, 5000);
    }

    // 收集权限
    private List<String> collectPermissions(UserInfo userInfo) {
        List<String> mPermissions = new ArrayList<>();
        // Flattens every menu's permission strings into one list, keeping duplicates and order; a
        // null or empty menu list yields an empty list.
        if (userInfo.permissionMenuList != null && userInfo.permissionMenuList.size() > 0) {
            for (UserInfo.UserPermission bug : userInfo.permissionMenuList) {
                mPermissions.addAll(bug.permissions);
            }
        }
        return mPermissions;
    }

    // 保存权限检查结果的MD5
    private void savePermissionSnapshot() {
        // Adds one entry each time grant is called, in the order it is called. For example,
        // permission value 3 granted adds "3=true|", so a change in any of the five grants gives a
        // different string to hash.
        final StringBuilder stringBuilder = new StringBuilder();
        List<Integer> array = new ArrayList<>();
        array.add(Permissions.Main.TRAIN);
        array.add(Permissions.Main.VIDEO_REPORT);
        array.add(Permissions.Main.TRAIN_EXAM);
        array.add(Permissions.Main.WORLD_CUP);
        array.add(Permissions.Main.U_CENTER);

        PluginPermission.getPermission().checkPermissionsForeach(PluginPermission.PLUGIN_MAIN_TAB, array, new MFun() {
            @Override
            public void grant(int permission, boolean granted) {
                stringBuilder.append(permission).append("=").append(granted).append("|");
            }
        });
        // Only the MD5 of that string is stored, under solutionPermissions.
        String hash = MD5Util.MD5(stringBuilder.toString());
        InstanceCache.getOrCreate(mContext, "file_main").putString("solutionPermissions", hash);
    }

    // 权限处理
    private void handlePermissions(List<String> mPermissions, final boolean needLoginSpmsInternal) {
        // An empty or null list hides the dialog here, before the permission store is updated.
        if ((mPermissions == null || mPermissions.size() == 0) && callback != null) {
            callback.dialogHandle(false);
        }

        // Stores the raw list as JSON under key_real_permission; Gson writes a null list as the
        // JSON text null.
        InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").putString("key_real_permission", new Gson().toJson(mPermissions));
        // The steps run in the order clear, save, then snapshot, so the snapshot's checks run
        // against whatever the save leaves in PluginPermission.
        PluginPermission.getPermission().clearPermission();
        PermissionUtils.handleSavePermissions(mPermissions);
        savePermissionSnapshot();

        // The operation token is requested only when this permission is granted and the user is a
        // main account. That flag is the value login() passes from userInfo.isMainAccount().
        PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, Permissions.Main.OPERATION_MAINTENANCE, new MFun() {
            @Override
            public void grant(final int permission, final boolean granted) {
                if (granted && needLoginSpmsInternal) {
                    fetchAuthToken();
                }
            }
        });
        // 检查权限列表
        List<Integer> mainPermissions = new ArrayList<>();
        mainPermissions.add(Permissions.Main.TRAIN);
        mainPermissions.add(Permissions.Main.VIDEO_REPORT);
        mainPermissions.add(Permissions.Main.TRAIN_EXAM);
        mainPermissions.add(Permissions.Main.WORLD_CUP);
        mainPermissions.add(Permissions.Main.U_CENTER);
        // AtomicBoolean serves as a mutable flag that the anonymous MFun can set, and it turns
        // true if any of the five main tab permissions is granted. It is read right after the call
        // returns, so only grants reported before then count.
        final AtomicBoolean canLogin = new AtomicBoolean(false);
        PluginPermission.getPermission().checkPermissionsForeach(PluginPermission.PLUGIN_MAIN_TAB, mainPermissions, new MFun() {
            @Override
            public void grant(int permission, boolean granted) {
                if (granted) {
                    canLogin.set(true);
                }
            }
        });

        if (callback != null) {
            callback.dialogHandle(false);
        }
        // Both outcomes come after the dialog is hidden: no granted main tab permission fails with
        // code -11, otherwise loginSuccessful is reported.
        if (!canLogin.get()) {
            HttpError error = new HttpError(-11, "您没有任何权限");
            if (callback != null)
            callback.failed(error);
        } else {
            if (callback != null)
                callback.loginSuccessful();
        }


    }

    /**
     * 对密码加密
     */
    private String encryptPassword(String password){
        // Rotates the password bytes left, Base64-encodes and decodes them, rotates them right and
        // rebuilds a UTF-8 string. It then RSA-encrypts that string with a public key built from a
        // modulus taken from the moa.rsa.modulus system property or a built-in default, using
        // exponent string 10001 and radix 16.
        byte[] psw = null;
        String encrptPassword = "";
        try {
            psw = ByteRotator.rotateLeft(password.getBytes());
        } catch (Exception ex) {
            // If the rotation fails, the remaining steps continue with an empty byte array.
            psw = new byte[0];
            Logs.logE(ex);
        }

        // Flag 0 is Base64.DEFAULT.
        String encodePassword = Base64.encodeToString(psw, 0);
        // Stays null if decoding, rotation or UTF-8 conversion throws, and that null is what gets
        // passed to encryptByPublicKey.
        String decodePassword = null;
        byte[] bytePwd;
        try {
            bytePwd = Base64.decode(encodePassword, 0);
            bytePwd = ByteRotator.rotateRight(bytePwd);
            decodePassword = new String(bytePwd, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //加密后的密文
        encrptPassword = RASHelper.encryptByPublicKey(decodePassword,
                RASHelper.getPublicKey(System.getProperty("moa.rsa.modulus", "0099f1afd474c74361869ce7b29c512c67bcddb531e769a0ca0927736b27334fdff79e490846314ea9e8c78f2eaeb7102277cff98271117af0ed716674a69f592e0506b66f80f5d65e7a2088ff4cf49a2d6119f8803a74db7b166d6e59afd135d65687b5170aa8e6d6e28c9f02cb98a080371ab8a41032667190818a0f9ef5cdcb"),
                        "10001", 16));

        return encrptPassword;
    }

    //获取账号
    public String getSavedAccount(Context context){
        // Returns the account that saveLoginInfo stores under ACC_USER_NAME_RAW and that
        // clearLoginInfo removes.
        return InstanceCache.getOrCreate(context, "file_main").getString("ACC_USER_NAME_RAW");
    }

    //获取密码
    public String getSavedPassword(Context context){
        // Returns the password text that saveLoginInfo writes under ACC_USER_PWD_RAW.
        return InstanceCache.getOrCreate(context, "file_main").getString("ACC_USER_PWD_RAW");
    }

    /**
     * Writes the account, the login time, the user fields, rsaPassword and a fixed login type to
     * the file_main cache, then hands userInfo to ApplicationService. Any exception stops the
     * remaining writes and is only logged. For example, a null mainAccountFlag throws at the
     * equals call, so the token and every later field are not written.
     */
    public void saveLoginInfo(UserInfo userInfo, byte[] b, String inputPsw, String account) {
        try {
            // Sets loginAccount on the user object before it is saved at the end.
            userInfo.loginAccount = account;
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                    .putLong("KEY_LOGIN_TIME", System.currentTimeMillis());
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                    .putString("ACC_USER_NAME_RAW", account);
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                    .putString("ACC_USER_PWD_RAW", inputPsw);
            // Only the exact string "1" marks a main account.
            boolean isMainAccount = userInfo.mainAccountFlag.equals("1");
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                    .putBoolean("key_account_main_flag", isMainAccount);//是否为主帐号

            String token = userInfo.token;
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                    .putString("user_auth_token", token);
            String uuid = userInfo.uuid;
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                    .putString("account_uuid", uuid);

            String phone = userInfo.phone;
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                    .putString("account_phone", phone);

            String sessionID = userInfo.sessionID;
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                    .putString("ACC_USER_SESSIONID", sessionID);

            String isOAAccount = userInfo.isOAAccount;
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                    .putString("is_oa_account", isOAAccount);

            String oaAccount = userInfo.oaAccount;
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                    .putString("account_oa_account", oaAccount);

            String usernamer = userInfo.username;
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                    .putString("key_account_username", usernamer);

            String userNick = userInfo.nickName;
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                    .putString("key_account_nickname", userNick);

            //保存RSA加密后的密码
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                    .putString("operation_psd", rsaPassword);

            // Always written as big_video on login.
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                    .putString("key_experience_or_bigvideo", "big_video");

            //保存用户信息
            ApplicationService.getService().saveUserInfo(userInfo);

        } catch (Exception ex) {
            Logs.logE(ex);
        }
    }

    /**
     * Removes the login keys one by one; an exception stops the rest and is only logged.
     */
    public void clearLoginInfo(){
        try {
            //登录账号
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                    .remove("ACC_USER_NAME_RAW");
            //登录密码
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                    .remove("ACC_USER_PWD_RAW");

            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                    .remove("KEY_LOGIN_TIME");

            //token
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                    .remove("user_auth_token");

            //uuid
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                    .remove("account_uuid");

            //phone
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                    .remove("account_phone");

            //sessionID
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                    .remove("ACC_USER_SESSIONID");

            //IS OA ACCOUNT
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                    .remove("is_oa_account");

            //OA ACCOUNT
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                    .remove("account_oa_account");

            //username
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                    .remove("key_account_username");

            //nick name
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                    .remove("key_account_nickname");

            //is main account
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                    .remove("key_account_main_flag");

            //login type
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                    .remove("key_experience_or_bigvideo");
        } catch (Exception ex) {
            Logs.logE(ex);
        }
    }

    /**
     * Reads the account and password that saveLoginInfo stored, so it must run after that save for
     * the current login.
     */
    public void loginToSpms() {
        // 使用保存的账号密码登录
        String userName = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").getString("ACC_USER_NAME_RAW");
        String password = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").getString("ACC_USER_PWD_RAW");
        // Uses a new LifecycleSubject rather than frameHelper.
        LoginPresenter loginPresenter = new LoginPresenter(new LifecycleSubject());
        LoginManager.getInstance().loginEncoded(loginPresenter, userName, password, WeeklyReportModel.getInstance());
    }

    /**
     * RSA加密密码
     */
    private String rsaEncrypt(String password) {
        // Encrypts with a public key decoded from the moa.rsa.key system property or a built-in
        // default, and passes 128 to encrypt.
        RsaEncryptor encryptor = new RsaEncryptor();
        String publicKKey = System.getProperty("moa.rsa.key", "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDGueLkb7PfCJ6cXWyy9K1tSmPLcxNpXbnhYlVVSrulB8asvdMX1+0uC4FYvA8gvdarVCXPMvpbIB5sZRmHDIjAMYxVgVBPtepsCr+xhuBX3MaX4DGpTslUcr4cwqfvvUZUJ4HftxwGLslbM7dtTdkanGGCIrrbiwKq0tjzB6GiXwIDAQAB");
        PublicKey publicKey = null;
        try {
            // If decoding throws, the exception is printed and publicKey stays null when it is
            // passed to encrypt.
            publicKey = encryptor.decodePublicKey(publicKKey);
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        String enPassword = encryptor.encrypt(password, publicKey, 128);
        return enPassword;
    }

    /**
     * 向接口申请AuthToken
     */
    private void fetchAuthToken() {
        //获取token
        String orderName = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").getString("operation_order_name");
        // When AndroidUtils.isEnviromentTest() is true and operation_order_name holds non-blank
        // text, it logs in with that name and returns; otherwise it uses the plain login.
        if (AndroidUtils.isEnviromentTest() && TextUtil.isNotBlank(orderName)) {
            new OperationLogin()
                    .loginWithAccount(orderName, new LoginPresenter(frameHelper), new OperationLogin.OperationLoginCallback() {
                        @Override
                        public void success(String token) {

                        }

                        @Override
                        public void onFailure(int errorCode) {                            //登录失败，清除token
                            // On failure, the stored Authorization and operation_token_time are
                            // removed and OperationApi's token is set to empty; the default branch
                            // below does the same.
                            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                                    .remove("Authorization");
                            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                                    .remove("operation_token_time");
                            OperationApi.getInstance().setAuthToken("");
                        }
                    });
            return;
        }
        new OperationLogin()
                .login(new LoginPresenter(frameHelper), new OperationLogin.OperationLoginCallback() {
                    @Override
                    public void success(String token) {

                    }

                    @Override
                    public void onFailure(int errorCode) {                //清除token
                        InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                                    .remove("Authorization");
                        InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                                    .remove("operation_token_time");
                        OperationApi.getInstance().setAuthToken("");
                    }
                });
    }


    /**
     * dialogHandle(true) comes before the request and dialogHandle(false) before any result.
     * failed carries a server error, -1 for a missing user or -11 for no main tab permission.
     */
    public interface LoginCallback {
        void failed(HttpError error);

        void dialogHandle(boolean show);

        void loginSuccessful();
    }

}
