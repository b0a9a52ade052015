/*
 * Holds the work module's application context, service URLs and feature flags as one process-wide
 * instance, and hands out Retrofit API services built from those URLs. init must run first: it
 * copies the values from the supplied IWorkModule, and each service getter throws until its URL is
 * set. After that, each getter builds its service once and reuses it.
 */
package cn.zenbevo.cmss.mcoa.work.module;

import android.app.Application;

import cn.zenbevo.cmss.lib.network.RetrofitManager;
import cn.zenbevo.cmss.mcoa.work.api.WorkApiService;

/**
 *   work 模块管理，api 初始化
 *
 */
public final class WorkModule {
    public Application mApplication;
    public String mBaseUrl;
    public String mToDoUrl;

    public boolean mCDJPermit = false;
    public boolean mWORLDCUPPermit = false;
    public boolean mFeedbackPermit = false;
    public boolean showBadge = false;

    private WorkApiService mAppsApiService;
    private WorkApiService mToDoApiService;

    private WorkModule() {
    }

    public static WorkModule getInstance() {
        return SingletonHelper.mInstance;
    }

    /**
     * The holder class is loaded, and the instance created, only on the first getInstance call.
     */
    static class SingletonHelper {
        static WorkModule mInstance = new WorkModule();
    }


    public void init(IWorkModule iModule) {
        mApplication = iModule.getApplication();
        mBaseUrl = iModule.getBaseUrl();
        mToDoUrl = iModule.getToDoBaseUrl();
        // The to-do URL is not checked here; a null value fails only later, inside
        // getToDoApiService.
        if (mApplication == null || mBaseUrl == null) {
            throw new NullPointerException("You must provide all I need first");
        }
    }

    /**
     * 获得工作中心相关 api
     * @return
     */
    public WorkApiService getAppsApiService() {
        if (mBaseUrl == null) {
            throw new NullPointerException("call init first");
        }
        // The service is built once and cached, so a later init with a different base URL does not
        // replace an existing service.
        if (mAppsApiService == null) {
            mAppsApiService = RetrofitManager.getInstance().getApiService(mBaseUrl, WorkApiService.class);
        }
        return mAppsApiService;
    }

    /**
     *  获得待办消息相关 api
     * @return
     */
    public WorkApiService getToDoApiService() {
        if (mToDoUrl == null) {
            throw new NullPointerException("call init first");
        }
        if (mToDoApiService == null) {
            mToDoApiService = RetrofitManager.getInstance().getApiService(mToDoUrl, WorkApiService.class);
        }
        return mToDoApiService;
    }

}
