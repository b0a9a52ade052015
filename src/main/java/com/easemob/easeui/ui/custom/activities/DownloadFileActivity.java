/*
 * Shows a chat file's title, name and size and either downloads the file or opens it. initData
 * reads the title, file name, size, local path, remote path and share secret from the launching
 * intent and closes the screen when the remote path is empty. The one button opens the file if
 * something already exists at localPath; otherwise it downloads the file through the chat SDK and
 * shows progress. A finished download is opened right away, and a failed one is deleted before the
 * screen closes. Opening goes to the class from EaseUserUtils.getYunPanSaveClass when one is set,
 * passing the path as filePath; otherwise it falls back to FileUtils.openFile.
 */
package com.easemob.easeui.ui.custom.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.easeui.R;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.utils.StringUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.FileUtils;
import com.zendarel.uem.amberio.UEMAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载文件
 */
public class DownloadFileActivity extends BaseActivity {

    TextView title;
    TextView tvFileName;
    String titleStr;
    String fileName;
    long size;
    String localPath;
    String remotePath;
    /**
     * Optional; when non-empty it is sent as the share-secret header on download.
     */
    String shareSecret;

    ProgressBar progressBar;
    View viewDownload;
    Button btnDownload;
    TextView tvProgress;

    @Override
    protected int getContentId() {
        return R.layout.activity_download_file;
    }

    @Override
    protected void bindView() {
        super.bindView();
        title = (TextView) findViewById(R.id.title);
        tvFileName = (TextView) findViewById(R.id.tv_file_name);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        viewDownload = findViewById(R.id.view_download);
        btnDownload = (Button) findViewById(R.id.btn_download);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void initData() {
        super.initData();
        titleStr = getIntent().getStringExtra("title");
        fileName = getIntent().getStringExtra("fileName");
        // Defaults to 0 when the extra is absent, which makes initView pick the download label
        // without a size.
        size = getIntent().getLongExtra("size", 0);
        localPath = getIntent().getStringExtra("localPath");
        shareSecret = getIntent().getStringExtra("shareSecret");
        remotePath = getIntent().getStringExtra("remotePath");
        // finish() only marks the activity to close; it does not stop execution at this point.
        if(TextUtils.isEmpty(remotePath)){
            Toast.makeText(this,"文件不存在",Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // Any file at localPath counts as complete. This holds because the button is
                // disabled while downloading and onError deletes a partial download.
                if (fileDownloaded(localPath)) {
                    //文件已经下载完成，执行打开
                    doOpen();
                } else {
                    doDownload();
                }
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();

        //显示标题
        title.setText(titleStr);
        //显示下载按钮
        if (size > 0) {
            // A positive size is shown in the label after conversion by StringUtils.getKBDataSize.
            btnDownload.setText(String.format(getString(R.string.download_with_size),
                    StringUtils.getKBDataSize(size)));
        } else {
            btnDownload.setText(getString(R.string.download_without_size));
        }
        //显示文件名称
        tvFileName.setText(fileName);
    }


    /**
     * new File never yields null, so the result depends on exists() alone, which is true for a
     * directory too. A null localPath makes the File constructor throw.
     */
    private boolean fileDownloaded(String localPath) {
        File file = new File(localPath);
        if (file != null && file.exists()) {
            return true;
        }
        return false;
    }


    /**
     * Relabels the button as open and hides the progress area. With a save class configured, it
     * hands the path to that activity and closes this one.
     */
    private void doOpen() {
        viewDownload.setVisibility(View.INVISIBLE);
        btnDownload.setText(getString(R.string.open));
        File file = new File(localPath);
        if (EaseUserUtils.getYunPanSaveClass() != null) {
            Intent intent = new Intent(this, EaseUserUtils.getYunPanSaveClass());
            intent.putExtra("filePath", localPath);
            startActivity(intent);
            finish();
        }else{
            FileUtils.openFile(file, this);
        }
    }


    private void doDownload() {
        viewDownload.setVisibility(View.VISIBLE);
        btnDownload.setEnabled(false);
        // The progress text starts at 0 and the button stays disabled until the download succeeds.
        tvProgress.setText(String.format(getString(R.string.downloading), 0));
        //下载
        Map<String, String> headers = new HashMap<String, String>();
        if (!TextUtils.isEmpty(shareSecret)) {
            headers.put("share-secret", shareSecret);
        }

        final File file = new File(localPath);
        // Each callback posts its view changes through runOnUiThread, because views may only be
        // touched on the main thread.
        EMClient.getInstance().chatManager().downloadFile(remotePath, localPath, headers, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The button is enabled again before doOpen, so the relabelled button can
                        // open the file on the next tap.
                        btnDownload.setEnabled(true);
                        doOpen();
                    }
                });
            }

            @Override
            public void onProgress(final int progress, String status) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvProgress.setText(String.format(getString(R.string.downloading), progress));
                        progressBar.setProgress(progress);
                    }
                });
            }

            @Override
            public void onError(int code, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a regular file is deleted. The SDK's message is then shown after
                        // the failure text, and the screen closes.
                        if (file != null && file.exists() && file.isFile()) {
                            file.delete();
                        }
                        String st2 = getResources().getString(R.string.Failed_to_download_file);
                        Toast.makeText(DownloadFileActivity.this, st2 + msg, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        });
    }
}
