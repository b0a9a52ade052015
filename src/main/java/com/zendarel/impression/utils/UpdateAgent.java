/*
 * Runs an in-app update. check asks UpdateService whether a newer version exists and fills an
 * UpdateBean when the server answers "true" with a download URL. It then opens UpdateDialog unless
 * that version was saved as ignored in the "file_main" cache. The dialog calls update, which
 * downloads the APK, feeds progress to the dialog and hands the file to the system installer.
 * OnCheckListener.checkOver tells the caller the flow is finished: it fires when no update
 * applies, on a request error, for an ignored version, and from ignore and giveUp. It does not
 * fire while a forced download is pending or after install ends the process.
 */
package com.zendarel.impression.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.http.download.DownloadException;
import com.zendarel.frame.http.download.DownloadListener2;
import com.zendarel.frame.http.download.DownloadTask;
import com.zendarel.frame.http.download.HttpMethod;
import com.zendarel.frame.log.Logs;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.Update;
import com.zendarel.impression.bean.UpdateBean;
import com.zendarel.impression.http.ApiResultSubscriber;
import com.zendarel.impression.http.UpdateService;

import java.io.File;

public class UpdateAgent {

    public interface OnCheckListener {

        void checkOver();
    }

    /**
     * Evaluated once at class load, giving the Download/APK folder under external storage.
     */
    private static final String SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Download" + File.separator + "APK";

    private Context mContext;

    private OnCheckListener mCheckListener;
    private UpdateBean updateBean;
    private UpdateDialog mUpdateDialog;

    /**
     * Key under which ignore saves the skipped version name.
     */
    private static final String IGNORE_VERSION = "update_ignore_version";

    public UpdateAgent(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public UpdateBean getUpdateBean() {
        return updateBean;
    }

    public void check(final OnCheckListener listener) {
        mCheckListener = listener;

        UpdateService.getInstance().checkUpdate(new ApiResultSubscriber<Update>() {
            @Override
            protected void onSuccess(Update update) {
                // 检查完成取决于需不需要更新
                if (update.getUpdate().equals("true") && !TextUtil.isEmpty(update.getDownurl())) {
                    // An update needs the update field to equal exactly "true" plus a non-empty
                    // URL; "True" or a missing URL ends the check. The bean is always marked
                    // forced, so a failed download keeps the dialog open and a completed one ends
                    // the process after install.
                    updateBean = new UpdateBean();
                    updateBean.setDownloadUrl(update.getDownurl());
                    updateBean.setForce(true);
                    updateBean.setIgnorable(false);
                    updateBean.setInfo(update.getDesc());
                    updateBean.setNewVersionName(update.getVersion());
                    checkIgnore();
                } else {
                    if (mCheckListener != null) {
                        mCheckListener.checkOver();
                    }
                }
            }

            @Override
            protected String paramErrorMsg(int errNo, String errMsg) {
                return "";
            }

            @Override
            public void onError(HttpError err) {
                // A failed request counts as no update, so the caller carries on.
                if (mCheckListener != null) {
                    mCheckListener.checkOver();
                }
            }
        }, null);
    }

    private void checkIgnore() {
        //检查用户忽略的版本号，如果跟最新的版本号一样，直接检查完成
        final String version = InstanceCache.getOrCreate(mContext, "file_main")
                .getString(IGNORE_VERSION);
        // Only an exact match skips the dialog, so ignoring "2.1" still lets an offered "2.2"
        // show.
        if (!TextUtil.isEmpty(version) && updateBean != null && version.equals(updateBean.getNewVersionName())) {
            if (mCheckListener != null) {
                mCheckListener.checkOver();
            }
        } else {
            //弹窗提示升级
            mUpdateDialog = new UpdateDialog();
            mUpdateDialog.showUpdateInfo(this);
        }
    }

    public void update() {
        // If no check has found an update yet, this just finishes the flow.
        if (updateBean == null) {
            if (mCheckListener != null) {
                mCheckListener.checkOver();
            }
            return;
        }

        new DownloadTask.DownloadTaskBuilder(updateBean.getDownloadUrl())
                .setMethod(HttpMethod.GET)
                .setSaveDir(SAVE_PATH)
                .setResumeVersion(true, updateBean.getNewVersionName())
                .build()
                .start(new DownloadListener2() {

                    @Override
                    public void failure(DownloadException e) {
                        Logs.logI("DOWNLOAD == >>", "下载失败:" + e);
                        // For a forced update the dialog turns into a retry state and the flow
                        // stays open; otherwise the flow ends with a toast.
                        if (updateBean.isForce()) {
                            mUpdateDialog.downloadFail();
                        } else {
                            if (mCheckListener != null) {
                                mCheckListener.checkOver();
                            }
                            ToastUtils.showShortToast(mContext, R.string.sol_update_download_fail);
                        }
                    }

                    @Override
                    public void updateProgress(int progress) {
                        // The dialog's bar was given a maximum of 100 before update was called.
                        mUpdateDialog.updateGress(progress);
                    }

                    @Override
                    public void complete(String path) {
                        Logs.logI("DOWNLOAD == >>", "下载完成");
                        // The dialog is closed before the installer is started.
                        mUpdateDialog.dismiss();
                        //安装
                        install(mContext, new File(path), updateBean.isForce());
                        // For forced updates install has already ended the process, so only
                        // non-forced downloads reach checkOver.
                        if (!updateBean.isForce() && mCheckListener != null) {
                            mCheckListener.checkOver();
                        }
                    }
                });
    }


    /**
     * 忽略此次版本
     */
    public void ignore() {
        // Needs updateBean from a successful check. The saved name makes checkIgnore skip the
        // dialog for the same version on later checks.
        InstanceCache.getOrCreate(mContext, "file_main")
                .putString(IGNORE_VERSION, updateBean.getNewVersionName());
        if (mCheckListener != null) {
            mCheckListener.checkOver();
        }
    }

    /**
     * 放弃本次版本
     */
    public void giveUp() {
        // Nothing is saved, so the same version is offered again on the next check.
        if (mCheckListener != null) {
            mCheckListener.checkOver();
        }
    }

    public void install(Context context, File file, boolean isForce) {
        Intent intentinstall = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intentinstall.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intentinstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri contentUri = FileProvider.getUriForFile(context,
                    context.getApplicationContext().getPackageName() + ".installapk", file);
            intentinstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intentinstall.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intentinstall.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".updatefileprovider", file),
                    "application/vnd.android.package-archive");
            intentinstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // NEW_TASK lets the installer start from a non-Activity Context.
        intentinstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentinstall);
        // For forced updates the process ends as soon as the installer has been launched, so the
        // calling code does not continue.
        if (isForce) {
            System.exit(0);
        }
    }

}
