/*
 * Single shared instance, created on the first getInstance call through the nested holder class,
 * that stores what the host's IVerifyModule supplies once init runs.
 */
package cn.zenbevo.cmss.mcoa.verify.module;

import android.app.Application;

import cn.zenbevo.cmss.mcoa.verify.interf.LoginInteractor;
import cn.zenbevo.cmss.mcoa.verify.interf.LogoutInteractor;

public class VerifyModule {

    private IVerifyModule mModule;
    public LogoutInteractor mLogoutInteractor;
    private LoginInteractor mLoginInteractor;
    public Application mApplication;

    public static VerifyModule getInstance() {
        return SingletonHelper.mInstance;
    }

    static class SingletonHelper {
        static VerifyModule mInstance = new VerifyModule();
    }

    public void init(IVerifyModule module) {
        mModule = module;
        mApplication = module.getApplication();
        mLogoutInteractor = module.getLogoutInteractor();
    }

    /**
     * Asks the host module on every call rather than caching, so it throws a NullPointerException
     * until init has set mModule.
     */
    public LoginInteractor getLoginInteractor() {
        return mModule.getLoginInteractor();
    }

}
