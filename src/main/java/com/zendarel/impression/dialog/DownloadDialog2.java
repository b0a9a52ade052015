/*
 * Shows a bottom sheet that downloads one URL through DownloadService and reports progress on a
 * CustomProgress bar. The constructor settles the file name. setupViews sizes the sheet and sets
 * its texts by whether that name already exists in the public Downloads folder, and clicks then
 * start, cancel or open the download. Starting sends an Intent to the service and subscribes to
 * the app event bus, where DownloadEvent objects for the same file name move the downloading and
 * downloaded flags through failure, progress and success. The subscription ends in onStop, or when
 * a dismiss listener is set.
 */
package com.zendarel.impression.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendarel.frame.http.bean.event.DownloadEvent;
import com.zendarel.frame.http.download.DownloadService;
import com.zendarel.frame.http.download.DownloadTask;
import com.zendarel.frame.log.Logs;
import com.zendarel.frame.util.EventBusManager;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.CustomProgress;
import com.zendarel.uem.amberio.UEMAgent;

import java.io.File;

import rx.Subscription;

public class DownloadDialog2 extends Dialog implements View.OnClickListener {
    private Activity activity;
    private String fileName;
    private String downloadUrl;

    private String downloadDir;

    private boolean fileExists;//下载路径下的文件是否存在

    private boolean downloaded;//文件是否已经下载完成
    private boolean downloading;//文件是否在下载中

    private RelativeLayout rootLayout;
    private Button openFileButton;
    private Button cancelButton;
    private CustomProgress progressBar;
    private TextView modifyPathText;
    private TextView pathText;
    private TextView   titleText;

    private Subscription subscription;
    private DownloadTask downloadTask;//下载服务

    /**
     * previousName is only the fallback name, replaced when the URL carries a fileName parameter;
     * the layout must be set before setupViews looks up views.
     */
    public DownloadDialog2(Activity activity, String downloadUrl, String previousName) {
        super(activity, R.style.sol_webview_download_dialog);

        this.activity = activity;
        this.downloadUrl = downloadUrl;

        this.fileName = previousName;

        downloading = false;

        setContentView(R.layout.sol_dialog_webview_download);
        // The name after the last "&fileName=", up to the next "&", wins over previousName; getName
        // keeps only the last path segment, e.g. "a/b/report.pdf&v=2" gives "report.pdf".
        if (downloadUrl.contains("&fileName=")) {
            String[] split = downloadUrl.split("&fileName=");
            this.fileName = lastPathSegment(split[split.length - 1].split("&")[0]);
        }

        setupViews();
    }

    /**
     * Keeps the part after the last separator, e.g. dir/a.txt gives a.txt; null stays null.
     */
    private static String lastPathSegment(String name) {
        if (name == null) {
            return null;
        }
        return new File(name).getName();
    }

    /**
     * Views are looked up from the layout set in the constructor, so this must run after
     * setContentView.
     */
    protected void setupViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.sol_all_layout);
        progressBar = (CustomProgress) findViewById(R.id.sol_download_btn);
        progressBar.setVisibility(View.VISIBLE);

        modifyPathText = (TextView) findViewById(R.id.sol_modify_download_path);
        cancelButton = (Button) findViewById(R.id.sol_cancel_download_btn);
        openFileButton = (Button) findViewById(R.id.sol_open_file_btn);
        openFileButton.setVisibility(View.GONE);

        pathText = (TextView) findViewById(R.id.sol_download_path_tv);
        titleText = (TextView) findViewById(R.id.sol_title);
        titleText.setText(activity.getString(R.string.sol_download_title));

        // The public Downloads folder, joined with fileName, is the path used for both the
        // existence check and opening the file.
        downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .getAbsolutePath();
        pathText.setText(R.string.sol_download_full_path);

        downloaded = false;

        updateStateByFile();

        FrameLayout.LayoutParams layoutParams;
        // The sheet is full screen width and two fifths of screen height, e.g. a 1920 pixel tall
        // screen gives 768.
        int width = AndroidUtils.getScreenWidthByContext(getContext());
        int height = AndroidUtils.getScreenHeightByContext(getContext());
        int realHeight = (int) (height * 2.0f / 5);
        layoutParams = new FrameLayout.LayoutParams(width, realHeight);
        rootLayout.setLayoutParams(layoutParams);

        rootLayout.setOnClickListener(this);
        progressBar.setOnClickListener(this);
        openFileButton.setOnClickListener(this);
        modifyPathText.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        setCanceledOnTouchOutside(true);
        Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.sol_dialog_show_up_anim);

    }


    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        // Open acts only after success and not during a download; in any other state the click
        // falls through to the checks below, none of which match its id.
        if (v.getId() == R.id.sol_open_file_btn) {
            //点击打开文件按钮
            if (downloading) {
                //下载中
                return;
            }

            if (downloaded) {
                //打开文件，并关闭窗口
                File file = new File(downloadDir + File.separator + fileName);
                AndroidUtils.openVariousFile(activity, file);

                dismiss();
                return;

            }
        }

        // Cancel asks the service to stop only while downloading, naming the file; the dialog is
        // dismissed in every case.
        if (v.getId() == R.id.sol_cancel_download_btn) {
            //取消下载
            if (downloading) {
                // 请下载服务取消这个文件的下载
                Intent cancel = new Intent(activity, DownloadService.class);
                cancel.putExtra("download_name", AndroidUtils.getString(fileName));
                cancel.putExtra("download_cancel", true);
                activity.startService(cancel);
                Toast.makeText(getContext(), "下载取消", Toast.LENGTH_SHORT).show();
            }
            dismiss();

        } else if (v.getId() == R.id.sol_download_btn) {

            // Repeated presses are ignored while a download runs; a failure sets downloading back
            // to false, so a later press starts it again.
            if (downloading) {
                return;
            }
            downloading = true;

            //开始下载
            progressBar.setMax(100);
            // The bar uses a 0 to 100 scale with percentage text; a failure swaps in other colors
            // and hides the percentage.
            progressBar.setProgressColor(0xFF267CB8);
            progressBar.setProgressBackgroundColor(0x99267CB8);
            progressBar.setShowingPercentage(true);

            Intent i = new Intent(activity, DownloadService.class);
            i.putExtra("download_url", downloadUrl);
            i.putExtra("download_name", AndroidUtils.getString(fileName));
            activity.startService(i);

            // Events are handled on the main thread because they change views; every bus event
            // arrives here, and events of another type or another file name are ignored.
            subscription = EventBusManager.getInstance().toObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.functions.Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            if (o instanceof DownloadEvent) {

                                if (!TextUtils.equals(fileName, ((DownloadEvent) o).getFileName())) {
                                    return;
                                }

                                // Code -1 is failure, 0 is progress with the percentage as message
                                // text, and 1 is success; other codes change nothing. A message
                                // that is not an integer makes parseInt throw inside the
                                // subscriber.
                                if (-1 == ((DownloadEvent) o).getCode()) {
                                    Toast.makeText(getContext(), "下载失败", Toast.LENGTH_SHORT).show();
                                    progressBar.setShowingPercentage(false);
                                    progressBar.setProgressColor(0xFFF2BD03);
                                    progressBar.setProgressBackgroundColor(0x99F2BD03);

                                    downloading = false;
                                } else if (((DownloadEvent) o).getCode() == 0) {
                                    progressBar.setProgress(Integer.parseInt(((DownloadEvent) o).getMsg()));

                                } else if (1 == ((DownloadEvent) o).getCode()) {
                                    Toast.makeText(getContext(), "下载成功", Toast.LENGTH_SHORT).show();
                                    // With a non-blank name the sheet turns into an open-file
                                    // prompt; otherwise it just closes.
                                    if (TextUtil.isNotBlank(fileName)) {
                                        titleText.setText(activity.getString(R.string.sol_open_file_hint));
                                        openFileButton.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.GONE);
                                    } else {
                                        dismiss();
                                    }
                                    downloaded = true;
                                    downloading = false;
                                }

                            }
                        }
                    });
        }

    }

    /**
     * Sets the title and button text by whether downloadDir/fileName exists. An exception, such as
     * one from a null fileName, is logged, and the title keeps the text set in setupViews.
     */
    private void updateStateByFile() {
        try {
            //查看文件是否存在
            File file = new File(downloadDir, fileName);
            if (!file.exists()) {
                fileExists = false;
                titleText.setText(activity.getString(R.string.sol_download_title));
                progressBar.setText(activity.getString(R.string.sol_download));
            } else {
                fileExists = true;
                titleText.setText(activity.getString(R.string.sol_download_title_exists));
                progressBar.setText(activity.getString(R.string.sol_download_again));
            }
        } catch (Exception e) {
            Logs.logE(e);
        }
    }

    /**
     * Setting a dismiss listener also ends the current subscription, which stops progress updates
     * for a running download.
     */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void onStop() {
        // Runs on every dismiss (cancel button, back, outside touch), which ends the subscription.
        super.onStop();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

}
