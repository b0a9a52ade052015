/*
 * Dialog that offers a new version and then downloads it. It opens in a reminder state showing the
 * version and release notes, with the cancel button hidden for a forced update. Confirming asks
 * for storage permissions, deletes any leftover .temp file beside the target, switches to a
 * progress state and hands the URL to FileDownloader. Progress is measured against the size the
 * server reported. On completion the dialog closes after one second and opens the package
 * installer on the saved file. On error it returns to the reminder state so the user can retry.
 */
package cn.zenbevo.cmss.update.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.utils.permission.IPermissionListener;
import cn.zenbevo.cmss.lib.utils.permission.PermissionUtils;
import cn.zenbevo.cmss.update.R;
import cn.zenbevo.cmss.update.entity.UpdateBody;
import cn.zenbevo.cmss.update.listener.UpdateClickListener;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.zendarel.uem.amberio.UEMAgent;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description : 升级弹框，App有新版本时，弹出相应的提示框口
 */
public final class UpdateDialog extends Dialog {
    private final String Tag = UpdateDialog.class.getSimpleName();
    /**
     * These are two alternative panels, reminder before the download and progress during it; the
     * code keeps exactly one of them visible.
     */
    private LinearLayout mUpdateRemindLayout;
    private LinearLayout mUpdateDownloadLayout;
    /**
     * Display only: init disables it so the user cannot drag it.
     */
    private SeekBar mDownloadProgress;
    private TextView mUpdateTittleView;
    private TextView mDownloadProgressValue;
    private UpdateClickListener mUpdateClickListener;
    /**
     * Server data: version, notes, isForce, download URL and expected size.
     */
    private UpdateBody.UpdateInfo mUpdateInfo;
    private Activity mActivity;

    public UpdateDialog(Activity activity,
                        UpdateBody.UpdateInfo updateInfo,
                        UpdateClickListener updateListener) {
        super(activity, R.style.dialog);
        mUpdateInfo = updateInfo;
        mActivity = activity;
        mUpdateClickListener = updateListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are built here, on the first show, so the listeners and doDownload depend on
        // show() having run.
        init();
    }

    public void init() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_update, null);
        setContentView(view);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (mActivity.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(params);
        mUpdateRemindLayout = (LinearLayout) view.findViewById(R.id.ll_update_remind);
        mUpdateDownloadLayout = (LinearLayout) view.findViewById(R.id.ll_update_downloading);
        mDownloadProgress = (SeekBar) view.findViewById(R.id.pb_update);
        mDownloadProgress.setEnabled(false);
        mUpdateTittleView = (TextView) view.findViewById(R.id.tv_version_update_tittle);
        mDownloadProgressValue = (TextView) view.findViewById(R.id.tv_download_progress);
        TextView messageView = (TextView) view.findViewById(R.id.tv_message);
        final TextView cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        final TextView confirmView = (TextView) view.findViewById(R.id.tv_confirm);
        mUpdateTittleView.setText("发现新版本V" + mUpdateInfo.getVersion());
        messageView.setText(mUpdateInfo.getComments());
        mUpdateRemindLayout.setVisibility(View.VISIBLE);
        mUpdateDownloadLayout.setVisibility(View.GONE);
        // An isForce of 1 uses the refuse label and hides the button; any other value shows the
        // ignore label.
        cancelView.setText(mActivity.getString(
                mUpdateInfo.getIsForce() == 1 ? R.string.update_refuse : R.string.update_ignore)
        );
        cancelView.setVisibility(mUpdateInfo.getIsForce() == 1 ? View.GONE : View.VISIBLE);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                dismiss();
                // The dialog is dismissed first, and then the listener learns which kind of
                // refusal it was.
                if (mUpdateInfo.getIsForce() == 1) {
                    mUpdateClickListener.onForceCancel();
                } else {
                    mUpdateClickListener.onCancel();
                }
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                // The download starts only once both storage permissions are granted. Partial
                // grants and denials do nothing, which leaves the dialog in its reminder state.
                PermissionUtils.requestPermission(mActivity, new String[] {
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                },new IPermissionListener() {
                    @Override
                    public void onAllGranted() {
                        // The target is the public Downloads directory plus a file name built from
                        // the version, so version 2.1.0 gives a name ending in 2.1.0.apk.
                        // install() rebuilds this same path, so the two must stay in step.
                        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/migu" + mUpdateInfo.getVersion() + ".apk";
                        // A leftover .temp file beside the target is deleted first, so earlier
                        // partial data is not reused.
                        File tempFile = new File(path + ".temp");
                        if (tempFile.isFile() && tempFile.exists()) {
                            tempFile.delete();
                        }
                        doDownload(mUpdateInfo.getPaths(), path);
                    }

                    @Override
                    public void onSomeGranted(String[] permissions) {}

                    @Override
                    public void onDenied(String[] permissions) {}
                });
            }
        });
        // Any cancel, as opposed to a dismiss, reports onCancel, with no distinction for forced
        // updates.
        this.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mUpdateClickListener.onCancel();
            }
        });

    }

    private void doDownload(final String urlPath, final String path) {
        // Switches to the progress panel before starting. The task is started at once and not
        // kept, so this class cannot pause or stop it.
        mUpdateRemindLayout.setVisibility(View.GONE);
        mUpdateDownloadLayout.setVisibility(View.VISIBLE);
        mUpdateTittleView.setText("正在下载中");
        FileDownloader.getImpl().create(urlPath).setPath(path).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Progress is measured against the server-given size, not totalBytes. Example:
                // 5,242,880 bytes of a 10,485,760-byte size gives 0.5 × 100 = 50. Values outside
                // 1..100, such as 0 early on, leave the bar unchanged.
                int percent = (int) ((double) soFarBytes / mUpdateInfo.getSize() * 100);
                if (percent > 0 && percent <= 100) {
                    mDownloadProgress.setProgress(percent);
                    mDownloadProgressValue.setText(percent + "%");
                }
            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // Sets 100% even if the last progress call showed less.
                mDownloadProgress.setProgress(100);
                mDownloadProgressValue.setText("100%");
                mUpdateTittleView.setText("下载完成");
                // 延迟一秒后关闭弹框并安装
                final Timer timer = new Timer();
                // A timer thread waits one second so the user sees the finished state. It then
                // cancels itself and switches to the UI thread, where dismiss and startActivity
                // must run.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                                install(mActivity);
                            }
                        });
                    }
                }, 1000);

            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                e.printStackTrace();
                // Restores the title and the reminder panel, so pressing confirm starts a fresh
                // download.
                mUpdateTittleView.setText("发现新版本V" + mUpdateInfo.getVersion());
                mUpdateDownloadLayout.setVisibility(View.GONE);
                mUpdateRemindLayout.setVisibility(View.VISIBLE);
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                // A warning only refreshes the bar, through continueDownLoad.
                continueDownLoad(task);
            }
        }).start();
    }

    private void continueDownLoad(BaseDownloadTask task) {
        // Here the task's own byte counts are used, and equal counts leave the bar as it is.
        // Example: 3,000 of 4,000 bytes gives 75%.
        if (task.getSmallFileSoFarBytes() != task.getSmallFileTotalBytes()) {
            int percent = (int) ((double) task.getSmallFileSoFarBytes() / task.getSmallFileTotalBytes() * 100);
            mDownloadProgress.setProgress(percent);
            mDownloadProgressValue.setText(percent + "%");
        }
    }

    private void install(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the intent start from any Context, not only an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Points at the same Downloads file that onAllGranted chose. The MIME type marks it as an
        // Android package so that the installer handles it.
        Uri uri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "/migu" + mUpdateInfo.getVersion() + ".apk"));
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }


}
