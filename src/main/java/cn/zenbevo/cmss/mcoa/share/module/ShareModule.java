/*
 * Process-wide singleton holding the share settings: the application, the base URL, the upload URL
 * derived from it, the menu configs, the IM delegate and a lazily created API service. init must
 * run before getApiService and showNewClose. The config getters fall back to builder defaults when
 * nothing was set.
 */
package cn.zenbevo.cmss.mcoa.share.module;

import android.app.Application;

import cn.zenbevo.cmss.lib.network.RetrofitManager;
import cn.zenbevo.cmss.lib.utils.BaseUrlUtils;
import cn.zenbevo.cmss.mcoa.share.api.ShareApiService;

public final class ShareModule {
    public Application mApplication;
    public String mBaseUrl;
    public String mUploadUrl;

    private AttachmentMenuConfig mShareMenuConfig;
    private DiskMenuConfig mDiskMenuConfig;
    private ShareToIMDelegate mIMDelegate;

    private ShareApiService mApiService;

    private ShareModule() {
        //no instance
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * makes that creation run once.
     */
    public static ShareModule getInstance() {
        return SingletonHelper.mShareModule;
    }

    static class SingletonHelper {
        static ShareModule mShareModule = new ShareModule();
    }

    public void init(IShareModule shareModule) {
        mApplication = shareModule.getApplication();
        mBaseUrl = shareModule.getBaseUrl();
        // The configs and the delegate are assigned before the null check, so they stay set even
        // when init then throws.
        mShareMenuConfig = new AttachmentMenuConfig.Builder()
                .enableIM(shareModule.isIMEnabled())
                .enableDisk(shareModule.isDiskEnabled())
                .enableEmail(shareModule.isEmailEnabled())
                .enableWechat(shareModule.isWechatEnabled())
                .enableMore(shareModule.isMoreEnabled())
                .build();
        mDiskMenuConfig = shareModule.getDiskMenuConfig();
        mIMDelegate = shareModule.getShareToIMDelegate();

        // When this throws, mUploadUrl is left unset.
        if (mApplication == null || mBaseUrl == null) {
            throw new NullPointerException("You must provide all I need first");
        }
        // The upload URL is the encoded base URL followed directly by the upload path.
        mUploadUrl = BaseUrlUtils.encode(mBaseUrl) + "v1/console/notes/upload";
    }

    public ShareToIMDelegate getIMDelegate() {
        return mIMDelegate;
    }

    public ShareApiService getApiService() {
        if (mBaseUrl == null) {
            throw new NullPointerException("call init first");
        }
        // Created on the first call and reused afterwards.
        if (mApiService == null) {
            mApiService = RetrofitManager.getInstance().getApiService(mBaseUrl, ShareApiService.class);
        }
        return mApiService;
    }

    public AttachmentMenuConfig getShareMenuConfig() {
        if (mShareMenuConfig == null) {
            mShareMenuConfig = new AttachmentMenuConfig.Builder().build();
        }
        return mShareMenuConfig;
    }

    public DiskMenuConfig getDiskMenuConfig() {
        if (mDiskMenuConfig == null) {
            mDiskMenuConfig = new DiskMenuConfig.Builder().build();
        }
        return mDiskMenuConfig;
    }

    public boolean showNewClose() {
        // Returns false when the package name contains "migu", and true otherwise. Calling it
        // before init throws NullPointerException.
        return !mApplication.getPackageName().contains("migu");
    }
}
