package cn.zenbevo.cmss.mail.module;

import android.app.Application;

import cn.zenbevo.cmss.lib.network.RetrofitManager;
import cn.zenbevo.cmss.mail.api.MailApiService;

/**
 * 描述：邮件模块
 */
public final class MailModule {

    public Application mApplication;
    public String mBaseUrl;
    private Class<?> yunPanSaveClass;

    private MailApiService mApiService;

    static class SingletonHelper {

        static MailModule mNoteModule = new MailModule();
    }

    public static MailModule getInstance() {
        return SingletonHelper.mNoteModule;
    }

    public void init(IMailModule iModule) {
        mApplication = iModule.getApplication();
        mBaseUrl = iModule.getBaseUrl();
        yunPanSaveClass = iModule.getYunPanSaveClass();
        if (mApplication == null || mBaseUrl == null) {
            throw new NullPointerException("You must provide all I need first");
        }
    }

    public Class<?> getYunPanSaveClass() {
        return yunPanSaveClass;
    }

    public MailApiService getApiService() {
        if (mBaseUrl == null) {
            throw new NullPointerException("call init first");
        }
        if (mApiService == null) {
            mApiService = RetrofitManager.getInstance().getApiService(mBaseUrl, MailApiService.class);
        }
        return mApiService;
    }
}
