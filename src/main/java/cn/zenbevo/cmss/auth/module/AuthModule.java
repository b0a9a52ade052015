/*
 * Holds a single process-wide auth context and builds the RxJava chains that sign a user in, fetch
 * service tickets and sign out. init must run first: it stores the Application and base URLs that
 * the service getters and SPUtils calls depend on, and each Retrofit service is built lazily from
 * its URL on first use. Login chains AuthObservableFactory observables, checking each response for
 * the code "000000" before the next one starts; any other code ends the chain with onError.
 * Credentials saved through SPUtils during login are read back later to get new tickets, log out
 * and answer the getters.
 */
package cn.zenbevo.cmss.auth.module;

import android.app.Application;
import android.text.TextUtils;

import cn.zenbevo.cmss.auth.R;
import cn.zenbevo.cmss.auth.api.AuthApiService;
import cn.zenbevo.cmss.auth.api.AuthObservableFactory;
import cn.zenbevo.cmss.auth.api.RetryLogin;
import cn.zenbevo.cmss.lib.network.AppBaseResponse;
import cn.zenbevo.cmss.lib.network.RetrofitManager;
import cn.zenbevo.cmss.lib.utils.Logger;
import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.mcoa.model.UserInfo;

import com.google.gson.JsonObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public final class AuthModule {

    public Application mApplication;
    /**
     * Copied from IAuthModule in init; the SSO and platform URLs feed the service getters.
     */
    public String mSSOBaseUrl, mPlatformBaseUrl, mLoginServiceUrl;
    /**
     * True when the login URL contains the exact text "osType"; the check is case-sensitive, so
     * "ostype" gives false.
     */
    public boolean mLoginWithOSType = false;

    /**
     * Each one is created by its getter on first call and reused after that.
     */
    private AuthApiService mSSOService, mPlatformService;

    private AuthModule() {

    }

    public static AuthModule getInstance() {
        return AuthModule.SingletonHelper.mInstance;
    }

    /**
     * All four values are assigned before the null check, so a call that throws still leaves the
     * non-null ones set, and mLoginWithOSType is then left unchanged.
     */
    public void init(IAuthModule authModule) {

        mApplication = authModule.getApplication();
        mSSOBaseUrl = authModule.getSSOBaseUrl();
        mPlatformBaseUrl = authModule.getPlatformBaseUrl();
        mLoginServiceUrl = authModule.getLoginBaseUrl();

        if (mApplication == null || mSSOBaseUrl == null || mPlatformBaseUrl == null || mLoginServiceUrl == null) {
            throw new NullPointerException("You must provide all I need first");
        }

        // 判断重载登录接口前是否需要传 osType
        mLoginWithOSType = mLoginServiceUrl.contains("osType");
    }

    /**
     * Builds the SSO service once and caches it; the guard tests mLoginServiceUrl, which init
     * assigns together with mSSOBaseUrl.
     */
    public AuthApiService getSSOService() {
        if (mLoginServiceUrl == null) {
            throw new NullPointerException("call init first");
        }
        if (mSSOService == null) {
            mSSOService = RetrofitManager.getInstance().getApiService(mSSOBaseUrl, AuthApiService.class);
        }
        return mSSOService;
    }

    /**
     * Same lazy caching for the platform service, guarded on its own URL.
     */
    public AuthApiService getPlatformService() {
        if (mPlatformBaseUrl == null) {
            throw new NullPointerException("call init first");
        }
        if (mPlatformService == null) {
            mPlatformService = RetrofitManager.getInstance().getApiService(mPlatformBaseUrl, AuthApiService.class);
        }
        return mPlatformService;
    }

    /**
     * Emits user info only after four requests succeed in order: tgts, login sts, login, then user
     * info. The first failure stops the chain, so later requests are not made. The first step also
     * saves the credentials, the tgtId and a timestamp.
     */
    public Observable<AppBaseResponse<UserInfo>> getLoginObservable(final String username,
                                                                     final String password) {

        // 登录获取用户信息的步骤：TGT -> STS -> 统一认证登录 -> 获取用户信息
        return AuthObservableFactory.tgtsObservable(username, password)
                .flatMap(new Func1<AppBaseResponse<JsonObject>, Observable<String>>() {
                    @Override
                    public Observable<String> call(final AppBaseResponse<JsonObject> response) {
                        return Observable.unsafeCreate(new Observable.OnSubscribe<String>() {
                            @Override
                            public void call(Subscriber<? super String> subscriber) {
                                // On success the body must hold a "tgtId" field.
                                if ("000000".equalsIgnoreCase(response.getCode())) {
                                    String tgtId = response.getBody().get("tgtId").getAsString();

                                    // The previous username is read before anything is written; it
                                    // defaults to "" when none is stored.
                                    String lastLoginUser = (String) SPUtils.get(mApplication, AuthConstants.SP_KEY_USERNAME, "");

                                    // Example: saved "Alice", new login "alice" gives equal
                                    // ignoring case, so nothing is cleared; new login "bob" runs
                                    // SPUtils.clear; an empty saved name skips the check.
                                    if (!TextUtils.isEmpty(lastLoginUser) && !lastLoginUser.equalsIgnoreCase(username)) {
                                        // 有账户切换的行为需要把上一个账户信息清除
                                        SPUtils.clear(mApplication);
                                    }

                                    // These writes come after the optional clear, so they are made
                                    // after it.
                                    SPUtils.put(mApplication, AuthConstants.SP_KEY_USERNAME, username);
                                    SPUtils.put(mApplication, AuthConstants.SP_KEY_PASSWORD, password);

                                    SPUtils.put(getInstance().mApplication,
                                            AuthConstants.SP_KEY_TGT_ID,
                                            tgtId);
                                    // Epoch milliseconds at which this tgtId was saved.
                                    SPUtils.put(getInstance().mApplication,
                                            AuthConstants.SP_KEY_TGT_EFFECTIVE_TIME,
                                            System.currentTimeMillis());

                                    subscriber.onNext(tgtId);
                                    subscriber.onCompleted();
                                } else {
                                    Logger.e("gettgtId", response.getMessage() + "");
                                    // The server's message becomes the error text.
                                    subscriber.onError(new Throwable(response.getMessage()));
                                }
                            }
                        });
                    }
                })
                .flatMap(new Func1<String, Observable<AppBaseResponse<JsonObject>>>() {
                    @Override
                    public Observable<AppBaseResponse<JsonObject>> call(String tgtId) {
                        // Uses the tgtId just received, not one read from preferences.
                        return AuthObservableFactory.loginStsObservable(tgtId);
                    }
                })
                .flatMap(new Func1<AppBaseResponse<JsonObject>, Observable<String>>() {
                    @Override
                    public Observable<String> call(final AppBaseResponse<JsonObject> response) {
                        return Observable.unsafeCreate(new Observable.OnSubscribe<String>() {
                            @Override
                            public void call(Subscriber<? super String> subscriber) {
                                if ("000000".equalsIgnoreCase(response.getCode())) {
                                    String stId = response.getBody().get("stId").getAsString();

                                    subscriber.onNext(stId);
                                    subscriber.onCompleted();
                                } else {
                                    Logger.e("getstId", response.getMessage() + "");
                                    // Unlike the other steps, the error text is a local string
                                    // resource rather than the server message.
                                    subscriber.onError(new Throwable(mApplication.getString(R.string.find_sts_error)));
                                }
                            }
                        });
                    }
                })
                .flatMap(new Func1<String, Observable<AppBaseResponse>>() {
                    @Override
                    public Observable<AppBaseResponse> call(String stId) {
                        return AuthObservableFactory.loginObservable(stId);
                    }
                })
                .flatMap(new Func1<AppBaseResponse, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(final AppBaseResponse response) {
                        return Observable.unsafeCreate(new Observable.OnSubscribe<Boolean>() {
                            @Override
                            public void call(Subscriber<? super Boolean> subscriber) {
                                // Only the code is checked; true is emitted just to start the next
                                // step.
                                if ("000000".equalsIgnoreCase(response.getCode())) {
                                    subscriber.onNext(true);
                                    subscriber.onCompleted();
                                } else {
                                    Logger.e("loginresult", response.getMessage() + "");
                                    subscriber.onError(new Throwable(response.getMessage()));
                                }
                            }
                        });
                    }
                })
                .flatMap(new Func1<Boolean, Observable<AppBaseResponse<UserInfo>>>() {
                    @Override
                    public Observable<AppBaseResponse<UserInfo>> call(Boolean aBoolean) {
                        // Takes nothing from earlier steps and runs only after the login check
                        // above passed.
                        return AuthObservableFactory.userInfoObservable();
                    }
                });

    }

    /**
     * Requests a tgtId with the saved username and password, each "" when nothing has been saved.
     */
    public Observable<String> getTgtIdObservable() {
        return AuthObservableFactory.findTgtsObservable((String) SPUtils.get(mApplication, AuthConstants.SP_KEY_USERNAME, ""),
                (String) SPUtils.get(mApplication, AuthConstants.SP_KEY_PASSWORD, ""));
    }

    /**
     * Same stored credentials, passed to findUserCodeObservable instead.
     */
    public Observable<String> getUserCodeObservable() {
        return AuthObservableFactory.findUserCodeObservable((String) SPUtils.get(mApplication, AuthConstants.SP_KEY_USERNAME, ""),
                (String) SPUtils.get(mApplication, AuthConstants.SP_KEY_PASSWORD, ""));
    }

    /**
     * This overload calls passwordCheckObservable with the given credentials and returns its raw
     * response, with no preference reads or writes.
     */
    public Observable<AppBaseResponse<JsonObject>> getTgtIdObservable(String username, String password) {
        return AuthObservableFactory.passwordCheckObservable(username, password);
    }

    /**
     * Gets a tgtId from the stored credentials, then an stId for serviceUrl; a code other than
     * "000000" ends with the find_sts_error string as the error.
     */
    public Observable<String> getStIdObservable(final String serviceUrl) {

        return AuthObservableFactory.findTgtsObservable((String) SPUtils.get(mApplication, AuthConstants.SP_KEY_USERNAME, ""),
                (String) SPUtils.get(mApplication, AuthConstants.SP_KEY_PASSWORD, ""))
                .flatMap(new Func1<String, Observable<AppBaseResponse<JsonObject>>>() {
                    @Override
                    public Observable<AppBaseResponse<JsonObject>> call(String tgtId) {
                        return AuthObservableFactory.stsObservable(tgtId, serviceUrl);
                    }
                })
                .flatMap(new Func1<AppBaseResponse<JsonObject>, Observable<String>>() {
                    @Override
                    public Observable<String> call(final AppBaseResponse<JsonObject> response) {
                        return Observable.unsafeCreate(new Observable.OnSubscribe<String>() {
                            @Override
                            public void call(Subscriber<? super String> subscriber) {
                                if ("000000".equalsIgnoreCase(response.getCode())) {
                                    String stId = response.getBody().get("stId").getAsString();
                                    subscriber.onNext(stId);
                                    subscriber.onCompleted();
                                } else {
                                    Logger.e("get stId", response.getMessage() + "");
                                    subscriber.onError(new Throwable(getInstance().mApplication.getString(R.string.find_sts_error)));
                                }
                            }
                        });
                    }
                });
    }

    public Observable<AppBaseResponse> getLogoutObservable() {
        // The tgtId from the stored credentials passes through the map unchanged into
        // logoutObservable.
        return getTgtIdObservable()
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        return s;
                    }
                })
                .flatMap(new Func1<String, Observable<AppBaseResponse>>() {
                    @Override
                    public Observable<AppBaseResponse> call(String s) {
                        return AuthObservableFactory.logoutObservable(s);
                    }
                });
    }

    /**
     * Returns "" when no username has been stored.
     */
    public String getUsername() {
        return (String) SPUtils.get(mApplication, AuthConstants.SP_KEY_USERNAME, "");
    }

    public String getPassword() {
        return (String) SPUtils.get(mApplication, AuthConstants.SP_KEY_PASSWORD, "");
    }

    /**
     * Read through SPUtils.getByUser, while getUsername and getPassword use SPUtils.get.
     */
    public String getLoginName() {
        return (String) SPUtils.getByUser(mApplication, AuthConstants.SP_KEY_LOGIN_NAME, "");
    }

    public String getPassword(String username) {
        return (String) SPUtils.getByUser(mApplication, username, AuthConstants.SP_KEY_PASSWORD, "");
    }

    /**
     * Reads the login-code key for the current username through SPUtils.getEncryptByUser; the
     * overload below takes the username explicitly.
     */
    public String getPlainPassword() {
        return (String) SPUtils.getEncryptByUser(mApplication, getUsername(), AuthConstants.SP_KEY_LOGIN_CODE, "");
    }

    public String getPlainPassword(String username) {
        return (String) SPUtils.getEncryptByUser(mApplication, username, AuthConstants.SP_KEY_LOGIN_CODE, "");
    }

    /**
     * Returns the RetryLogin class itself, not an instance.
     */
    public Class<? extends Func1<Observable<? extends Throwable>, Observable<?>>> getRetryLoginClass() {
        return RetryLogin.class;
    }

    /**
     * The instance is created when this holder class is first initialized, which getInstance
     * triggers.
     */
    static class SingletonHelper {
        static AuthModule mInstance = new AuthModule();
    }

}
