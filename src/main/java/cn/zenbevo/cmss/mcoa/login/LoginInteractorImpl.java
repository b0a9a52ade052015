/*
 * Runs the login flow. It authenticates the username and password through the auth module. On
 * success it stores credentials and profile fields in preferences, optionally signs in to instant
 * messaging, then prepares the contact database on an IO thread and loads contacts from the
 * server. Contact loading starts a permission check over two paths whose results set permit flags
 * on WorkModule, and the second path's result is what reports success to the listener. Timing
 * lines are appended to responseLog along the way and, once the permission callback has fired
 * twice, the log is sent to the crash reporter as a caught exception.
 */
package cn.zenbevo.cmss.mcoa.login;

import android.content.Context;
import android.text.TextUtils;

import cn.zenbevo.cmss.auth.listener.OnLoginFinishedListener;
import cn.zenbevo.cmss.auth.module.AuthModule;
import cn.zenbevo.cmss.lib.base.AppBaseApplication;
import cn.zenbevo.cmss.lib.network.AppBaseApiCallback;
import cn.zenbevo.cmss.lib.network.AppBaseSubscriber;
import cn.zenbevo.cmss.lib.utils.FileUtils;
import cn.zenbevo.cmss.lib.utils.Logger;
import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.utils.RxHelper;
import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.lib.utils.StringUtils;
import cn.zenbevo.cmss.mcoa.app.MCOAApplication;
import cn.zenbevo.cmss.mcoa.contact.db.ContactProvider;
import cn.zenbevo.cmss.mcoa.contact.processor.ContactProcessor;
import cn.zenbevo.cmss.mcoa.db.MCOAProvider;
import cn.zenbevo.cmss.mcoa.model.UserInfo;
import cn.zenbevo.cmss.mcoa.verify.interf.LoginInteractor;
import cn.zenbevo.cmss.mcoa.work.module.WorkModule;
import cn.zenbevo.cmss.mcoa.work.processor.AppDataProcessor;

import com.easemob.easeui.utils.IMHelper;
import com.easemob.easeui.utils.IMLoginCallBack;
import com.melletix.k9.MailHelper;
import com.zendarel.uem.statistics.other.AuthAgent;
import com.zendarel.uem.statistics.other.ULoginType;
import com.solution.Solution;
import com.solution.SolutionLoginTimeLogManager;
import com.solution.interf.OnSolutionPermitInterface;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class LoginInteractorImpl implements LoginInteractor {
    private static final String TAG = "LoginInteractorImpl";
    private Context mContext;
    private OnLoginFinishedListener listener;
    /**
     * Collects timing lines for the login, contact unzip, contact open and permission steps. It is
     * an instance field, so each step appends to what earlier steps wrote on this object.
     */
    private String responseLog = "LoginInteractorImpl_log:";
    /**
     * Counts permission callbacks. The log upload fires only when the count equals exactly 2, so
     * later callbacks on the same object do not upload again.
     */
    private int count = 0;

    public LoginInteractorImpl(Context context) {
        mContext = context;
    }

    /**
     * Returns a fresh object on every call, so count and responseLog start empty for each caller
     * that uses this method.
     */
    public static LoginInteractorImpl getInstance(Context context) {
        return new LoginInteractorImpl(context);
    }

    @Override
    public void login(final String username, final String password, final String loginCode,
                      final OnLoginFinishedListener listener) {
        // Stored so the asynchronous callbacks in loadContact, which receive no listener
        // parameter, can report the final result.
        this.listener = listener;
        // An empty login code fails at once without a network call, posted to the top activity's
        // UI thread. Because the message is empty, LoginPresenterImpl.onError shows no tip for it.
        if (TextUtils.isEmpty(loginCode)) {
            MCOAApplication.getInstance().mTopActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onError("");
                }
            });
        } else {
            final long startTime = System.currentTimeMillis();
            // All post-login setup happens in the callback below before the contact load. Only
            // that contact load ends with listener.onSuccess, so a successful auth alone does not
            // complete the login.
            AuthModule.getInstance().getLoginObservable(username, password).compose(RxHelper.applySchedulers())
                    .subscribe(new AppBaseSubscriber(new AppBaseApiCallback<UserInfo>() {
                        @Override
                        public void onSuccess(UserInfo userInfo) {
                            responseLog += "\nLogin success time:" + (System.currentTimeMillis() - startTime) + " ms";
                            super.onSuccess(userInfo);
                            MCOAApplication.mAppLoginSuccess = true;
                            if (MCOAApplication.getInstance().mScreenShotListenManager == null) {
                                MCOAApplication.getInstance().initScreenShotListenManager();
                            }

                            // The typed username goes into the autocomplete history, the login
                            // code is stored encrypted per user, and the typed password is stored
                            // per user.
                            SPUtils.saveUserAutoComplete(mContext, "username_history",
                                    "auto_complete_text", username);
                            SPUtils.putEncryptByUser(mContext, "login_code", loginCode);
                            SPUtils.putByUser(mContext, "password", password);

                            String userId = userInfo.getId();
                            SPUtils.put(mContext, "userId", userId);
                            String loginName = userInfo.getLoginName();
                            // This shadows the method's password parameter, so the IM login below
                            // uses the password from the server response, not the one typed.
                            String password = userInfo.getPassword();
                            String phone = userInfo.getMobile();

                            if (MCOAApplication.getInstance().loginIM) {
                                loginIM(loginName, password);
                            }

                            AppDataProcessor.getInstance().loadDataWhenNetworkIsOk();
                            // A mobile-number login reports PHONE and saves the server's login
                            // name. Any other login reports USER_NAME and saves the typed text as
                            // the login name.
                            if (StringUtils.isMobile(username)) {
                                AuthAgent
                                        .authInfoChange(mContext, username, ULoginType.PHONE,
                                                "2.0.78");
                                SPUtils.putByUser(mContext, "login_name", loginName);
                            } else {
                                AuthAgent.authInfoChange(mContext, username, ULoginType.USER_NAME,
                                        "2.0.78");
                                SPUtils.putByUser(mContext, "login_name", username);
                            }
                            String email = userInfo.getEmail();
                            // Compared with the previously saved email, ignoring case. A change
                            // clears the mail helper's authorization flag, and a first login
                            // compares against the empty default, so it clears the flag for any
                            // non-empty email.
                            if (!((String) SPUtils.get(mContext, "email", ""))
                                    .equalsIgnoreCase(email)) {
                                MailHelper.getInstance().mAuthed = false;
                            }
                            SPUtils.put(mContext, "email", email);
                            SPUtils.putByUser(mContext, "email", email);

                            // This encrypted per-user entry is keyed by the email address itself
                            // and is seeded with the login code only when empty, so a value
                            // already stored there is kept.
                            String currentPasswordEmail =
                                    (String) SPUtils.getEncryptByUser(mContext, email, "");
                            if (TextUtils.isEmpty(currentPasswordEmail)) {
                                SPUtils.putEncryptByUser(mContext, email, loginCode);
                            }
                            // The user's database is set up before contacts load. The main account
                            // flag passed on decides whether the solution/main permit can be
                            // granted.
                            MCOAProvider.setupUser(userId);
                            loadContact(userInfo.getMainAccountFlag());
                            userInfo.setUsername(username);
                            // The crash reporter identifies the user by the typed username, not
                            // the server's login name.
                            CrashReport.setUserId(username);
                        }

                        @Override
                        public void onFailure(String code, String message) {
                            super.onFailure(code, message);
                            // Auth failures pass the server message on, so the presenter shows it
                            // unless it is empty.
                            listener.onError(message);
                        }
                    }));
        }
    }

    /**
     * Runs its work on an IO thread. Only an exception thrown while unzipping, setting up the
     * database or starting the contact request reaches the subscriber's onError. The final login
     * success comes from the permission callback, not from this Single.
     */
    private void loadContact(final int mainflag) {
        final long loadContactStartTime = System.currentTimeMillis();
        Single.create(new Single.OnSubscribe<String>() {
            @Override
            public void call(SingleSubscriber<? super String> subscriber) {
                try {
                    File file = new File(
                            "/data/data/" + "cn.zendarel.moa" + "/databases/"
                                    + "mcoa_contact.db");
                    // The stored version defaults to 1, so a first run always unzips. For example,
                    // a stored 1 unzips the bundled archive into the databases directory and saves
                    // 12, and later runs skip the unzip while the file exists.
                    int contactZipVersion = (int) SPUtils.getByCommon(mContext, "contact_zip_version", 1);
                    if (!file.exists() || contactZipVersion != 12) {
                        FileUtils.unZipToDirectory(mContext, "mcoa_contact.zip", "/data/data/cn.zendarel.moa/databases/", true);
                        SPUtils.putByCommon(mContext, "contact_zip_version", 12);
                    }
                    responseLog += "\nload Contact time:" + (System.currentTimeMillis() - loadContactStartTime) + " ms";
                    final long contactOpenStartTime = System.currentTimeMillis();
                    // The contact database is opened before the processor loads server contacts.
                    // The lambda is the processor's result callback and starts the permission
                    // check.
                    ContactProvider.setupContactDateBase();
                    ContactProcessor processor = new ContactProcessor(mContext, result -> {
                        Logger.d(result);
                        responseLog += "\nContact Open time:" + (System.currentTimeMillis() - contactOpenStartTime) + " ms";
                        final long checkPermissionStartTime = System.currentTimeMillis();
                        Solution.checkPermission(new OnSolutionPermitInterface() {
                            @Override
                            public void onPermit(boolean isPermit, String permitUrl, boolean connectionError) {
                                // For solution/main, mCDJPermit is granted only when the account's
                                // main flag is 1 and the check permits. Any other flag forces it
                                // to false.
                                if ("solution/main".equals(permitUrl)) {
                                    if (1 == mainflag) {
                                        if (isPermit) {
                                            WorkModule.getInstance().mCDJPermit = true;
                                        } else {
                                            WorkModule.getInstance().mCDJPermit = false;
                                        }
                                    } else {
                                        WorkModule.getInstance().mCDJPermit = false;
                                    }
                                } else if ("solution/main/worldcup".equals(permitUrl)) {
                                    if (isPermit) {
                                        WorkModule.getInstance().mWORLDCUPPermit = true;
                                    } else {
                                        WorkModule.getInstance().mWORLDCUPPermit = false;
                                    }
                                    SolutionLoginTimeLogManager.getInstance().xueTangLoginEndTime = System.currentTimeMillis() / 1000.0;
                                    listener.onSuccess("");
                                }
                                // Incremented on every callback, including paths that match
                                // neither branch, so the upload runs on the second call whichever
                                // paths those were.
                                count++;
                                if (count == 2) {
                                    //登陆日志上传
                                    responseLog += "\nCheck Permission time:" + (System.currentTimeMillis() - checkPermissionStartTime) + " ms";
                                    if (((AppBaseApplication) AppBaseApplication.getInstance()).isDebug()) {
                                        Logger.d(TAG, responseLog);
                                    }
                                    // The whole log is placed in the class-name slot of a single
                                    // stack frame, so the crash reporter receives it as the stack
                                    // of a caught exception.
                                    StackTraceElement stackTraceElement = new StackTraceElement(responseLog,
                                            "", "", 0);
                                    Throwable t1 = new Throwable("登陆日志", null);
                                    t1.setStackTrace(new StackTraceElement[]{stackTraceElement});
                                    CrashReport.postCatchedException(t1);
                                }

                            }

                            @Override
                            public void buildCheckPermissionParam(Map<String, String> params) {
                                params.put("account", AuthModule.getInstance().getLoginName());
                                // The credentials come from AuthModule, not from the arguments
                                // passed to login.
                                params.put("password", AuthModule.getInstance().getPlainPassword());
                            }

                            @Override
                            public List<String> checkPaths() {
                                // These are the two paths that onPermit matches, and the count
                                // check expects two callbacks.
                                List<String> list = new ArrayList<String>();
                                list.add("solution/main");
                                list.add("solution/main/worldcup");
                                return list;
                            }
                        });
                    }); // 加载服务器联系人，
                    processor.loadContactFromServer();
                    subscriber.onSuccess("");
                } catch (Exception e) {
                    Logger.e(TAG, "unzip contact error :" + e.getMessage());
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                // Sent to the stored listener with a non-empty message, so the presenter shows it
                // as a tip.
                listener.onError("数据库解压失败");
            }

            @Override
            public void onNext(String s) {
                Logger.d("WriteLog", "success");
            }
        });
    }

    /**
     * 即时通讯登录
     */
    public void loginIM(final String loginName, final String password) {
        // On success the IM credentials are stored encrypted per user. Code 202 or 204 shows a
        // toast with the helper's description on the UI thread, 200 is ignored, and any other code
        // schedules a retry.
        IMHelper.getInstance().login(loginName, password, new IMLoginCallBack() {
            @Override
            public void onSuccess() {
                Logger.i(LoginInteractorImpl.class, "即时通讯登录成功");
                SPUtils.putEncryptByUser(mContext, "im_login_username", loginName);
                SPUtils.putEncryptByUser(mContext, "im_login_password", password);
            }

            @Override
            public void onError(final int code, String message) {
                Logger.i(LoginInteractorImpl.class, "即时通讯登录失败===>code: " + code + "message: " + message);
                if (code == 202 || code == 204) {
                    MCOAApplication.getInstance().mTopActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PromptUtils.showToastShort(mContext, IMHelper.getErrorDesc(code));
                        }
                    });
                } else if (code != 200) {
                    // retry the IM login after five seconds
                    Observable.timer(5L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                            .map(new Func1<Long, Object>() {
                                @Override
                                public Object call(Long aLong) {
                                    // Each retry calls loginIM again with the same credentials and
                                    // a new callback. Retries repeat every five seconds until a
                                    // success, or until code 200, 202 or 204 is returned.
                                    loginIM(loginName, password);
                                    return null;
                                }
                            }).subscribe();
                }
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }
}
