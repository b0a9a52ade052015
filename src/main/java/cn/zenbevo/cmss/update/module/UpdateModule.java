/*
 * Singleton that asks the server whether a newer app version exists and shows the update dialog.
 * init must run first to supply the Application and base URL, and the API service is then built
 * lazily from that URL. checkUpdate sends the running version name on an IO thread and handles the
 * answer on the main thread. It records the outcome under a preferences key and forwards each
 * stage to the caller's UpdateListener. A busy flag drops overlapping checks until the request
 * ends, and the last dialog is kept so it can be queried or dismissed later.
 */
package cn.zenbevo.cmss.update.module;

import android.app.Activity;
import android.app.Application;

import cn.zenbevo.cmss.lib.network.AppBaseApiCallback;
import cn.zenbevo.cmss.lib.network.AppBaseSubscriber;
import cn.zenbevo.cmss.lib.network.ProgressListener;
import cn.zenbevo.cmss.lib.network.RetrofitManager;
import cn.zenbevo.cmss.lib.utils.AppUtils;
import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.update.api.DownloadService;
import cn.zenbevo.cmss.update.api.UpdateApiService;
import cn.zenbevo.cmss.update.entity.UpdateBody;
import cn.zenbevo.cmss.update.listener.UpdateClickListener;
import cn.zenbevo.cmss.update.listener.UpdateListener;
import cn.zenbevo.cmss.update.widget.UpdateDialog;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description : 版本更新模块
 */
public final class UpdateModule {
    /**
     * Set by init, which throws if either one comes back null.
     */
    public Application mApplication;
    public String mBaseUrl;
    /**
     * Built on first use by getUpdateApiService and reused afterwards.
     */
    private UpdateApiService mUpdateApiService;
    /**
     * True from the start of a check until onEnd, so that a second, concurrent check is refused.
     */
    private boolean mInProgress = false;
    /**
     * The last dialog shown, kept so that isUpdateDialogShowing and dismissUpdateDialog can reach
     * it.
     */
    private UpdateDialog mUpdateDialog;

    /**
     * Holder idiom: the instance is created when this nested class is first used, on the first
     * getInstance call, and the JVM makes that initialisation thread-safe.
     */
    static class SingletonHelper {
        static UpdateModule mInstance = new UpdateModule();
    }

    public static UpdateModule getInstance() {
        return SingletonHelper.mInstance;
    }

    private UpdateModule() {
    }


    /**
     * 在Module初始化
     *
     * @param iUpdateModule 用于其它module注入的接口
     */
    public void init(IUpdateModule iUpdateModule) {
        // Both values come from the injected module, and a null from either aborts init with a
        // NullPointerException.
        mApplication = iUpdateModule.getApplication();
        mBaseUrl = iUpdateModule.getBaseUrl();
        if (mApplication == null ||
                mBaseUrl == null
                ) {
            throw new NullPointerException("You must provide all I need first");
        }
    }


    /**
     * 获取更新接口
     *
     * @return UpdateApiService
     */
    public UpdateApiService getUpdateApiService() {
        // Created on the first call, so init must already have set mBaseUrl. Later calls reuse the
        // same service even if mBaseUrl has changed.
        if (mUpdateApiService == null) {
            mUpdateApiService = RetrofitManager.getInstance().getApiService(mBaseUrl,
                    UpdateApiService.class);
        }
        return mUpdateApiService;
    }

    /**
     * 获取文件下载接口
     */
    private DownloadService getDownloadService(ProgressListener progressListener) {
        // Unlike the update service, this one is not cached: each call asks RetrofitManager again
        // with the given progress listener.
        return RetrofitManager.getInstance().getDownloadApiService(mBaseUrl,
                DownloadService.class,progressListener);
    }

    /**
     * 检查升级主函数
     *
     * @param activity       当前窗体
     * @param updateListener 监听
     */
    public void checkUpdate(final Activity activity, final UpdateListener updateListener) {
        // While a check is already running, this call does nothing and the caller's listener
        // receives no callbacks.
        if (mInProgress ) {
            return;
        }
        mInProgress = true;
        // Adapts dialog choices to the listener. On update, the given path is opened through
        // AppUtils.openUrl before the listener hears onUpdate. Cancel and forced cancel are passed
        // straight through, and a null updateListener is allowed everywhere.
        checkUpdate(activity, updateListener, new UpdateClickListener() {
            @Override
            public void onUpdate(String path) {
                AppUtils.openUrl(activity,path);
                if (updateListener != null) {
                    updateListener.onUpdate();
                }
            }

            @Override
            public void onCancel() {
                if (updateListener != null) {
                    updateListener.onCancel();
                }
            }

            @Override
            public void onForceCancel() {
                if (updateListener != null) {
                    updateListener.onForceCancel();
                }
            }
        });
    }

    private void checkUpdate(final Activity activity, final UpdateListener updateListener, final UpdateClickListener upDateClickListener) {
        // The server compares against the running app's version name. The request runs on the IO
        // scheduler and the callbacks run on the main thread, so the dialog can be shown directly.
        getUpdateApiService().checkUpdate(AppUtils.getVersionName(mApplication))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AppBaseSubscriber<UpdateBody>(new AppBaseApiCallback<UpdateBody>() {
                    @Override
                    public void onBegin() {
                        super.onBegin();
                        if (updateListener != null) {
                            updateListener.checkBegin();
                        }
                    }

                    @Override
                    public void onSuccess(UpdateBody response) {
                        super.onSuccess(response);
                        // A null or finishing activity cannot host a dialog, so the result is
                        // dropped and the preference is not written.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        UpdateBody.UpdateInfo updateInfo = response.getVersion();

                        // isForce decides the outcome: -1 means current, 0 means optional update,
                        // 1 means forced update, and anything else is reported as an error.
                        // Example: a value of 1 stores true under has_update and shows the dialog
                        // without its cancel button.
                        switch (updateInfo.getIsForce()) {
                            case -1: //最新版本,不需要跟新
                                SPUtils.put(activity, UpdateConstants.SP_KEY_HAS_UPDATE, false);
                                if (updateListener != null) {
                                    updateListener.checkNoUpdate();
                                }
                                break;
                            // 0选择更新 1 强制更新
                            case 0:
                            case 1:
                                SPUtils.put(activity, UpdateConstants.SP_KEY_HAS_UPDATE, true);
                                try {
                                    // A new dialog is built whenever none exists or the old one is
                                    // hidden, so it carries the latest updateInfo and activity.
                                    if (mUpdateDialog == null || !mUpdateDialog.isShowing()) {
                                        mUpdateDialog = new UpdateDialog(activity, updateInfo, upDateClickListener);
                                        mUpdateDialog.show();
                                    } else {
                                        if (!mUpdateDialog.isShowing()) {
                                            mUpdateDialog.show();
                                        }

                                    }
                                }catch (Exception e){
                                    // If building or showing the dialog throws, one more attempt
                                    // is made with a new dialog. A second failure propagates out
                                    // of onSuccess.
                                    mUpdateDialog = new UpdateDialog(activity, updateInfo, upDateClickListener);
                                    mUpdateDialog.show();
                                }
                                break;
                            // Unknown values leave the stored preference untouched.
                            default: //未知
                                if (updateListener != null) {
                                    updateListener.checkError("未知状态");
                                }
                                break;
                        }
                    }

                    @Override
                    public void onFailure(String errCode, String errDesc) {
                        // Only the description reaches the listener; errCode is not passed on.
                        super.onFailure(errCode, errDesc);
                        if (updateListener != null) {
                            updateListener.checkError(errDesc);
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();

                        // Clearing the flag here is what lets the next checkUpdate through.
                        // Without it, every later check would be ignored.
                        mInProgress = false;
                        if (updateListener != null) {
                            updateListener.checkEnd();
                        }
                    }
                }));
    }


    public boolean isUpdateDialogShowing() {
        // Returns false when no dialog has been created yet.
        return mUpdateDialog != null ? mUpdateDialog.isShowing() : false;
    }

    public void dismissUpdateDialog() {
        // Does nothing if no dialog was ever created. The reference is kept after dismissing.
        if (mUpdateDialog != null) {
            mUpdateDialog.dismiss();
        }
    }


}
