/*
 * Previews a local file whose path arrives in the intent and offers to open it in another app or
 * to share it. onCreate binds the views, checks the file in initData, and then fillData picks one
 * of three displays based on the icon chosen for the file name: paged text, a decoded image, or an
 * icon with the name and size. Text is read in chunks from one BufferedReader that lives as long
 * as the activity. Each chunk is appended to a StringBuffer and the whole text is shown again. The
 * reader is closed in onDestroy.
 */
package cn.zenbevo.cmss.mcoa.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.utils.BitmapUtils;
import cn.zenbevo.cmss.lib.utils.FileUtils;
import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.widget.borderscrollview.AsyncTextLoadTask;
import cn.zenbevo.cmss.lib.widget.borderscrollview.BorderScrollView;
import cn.zenbevo.cmss.lib.widget.borderscrollview.OnScrollChangedListenerSimple;
import cn.zenbevo.cmss.lib.widget.borderscrollview.OnTxtReadListener;
import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.share.api.FileUploadListener;
import cn.zenbevo.cmss.mcoa.share.common.ShareType;
import cn.zenbevo.cmss.mcoa.share.entity.ShareFile;
import cn.zenbevo.cmss.mcoa.share.entity.ShareInfo;
import cn.zenbevo.cmss.mcoa.share.listener.OnShareFileMenuClickListener;
import cn.zenbevo.cmss.mcoa.share.ui.ShareDialogFragment;
import cn.zenbevo.cmss.mcoa.share.util.FileTypeUtils;
import cn.zenbevo.cmss.mcoa.share.util.ShareUtils;

import com.zendarel.uem.amberio.UEMAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class IMAttachmentPreviewActivity extends BaseActivity implements View.OnClickListener {

    private BorderScrollView mContentScrollView;
    private TextView mTitleTextView;
    private TextView mContentTextView;
    private TextView mFileNameTextView;
    private TextView mFileSizeTextView;
    private ImageView mContentImageView;
    private ImageView mFileTypeImageView;
    private String mFilePath;
    private File mFile;
    private String mFileName;
    private String mFileSize;
    private int mFileIcon;
    /**
     * Opened in fillData for text files and shared by every AsyncTextLoadTask, so each chunk
     * continues where the last one stopped. It stays null for other file types.
     */
    private BufferedReader mBufferedReader;
    private OnTxtReadListener mTxtReadListener;
    /**
     * Set before a scroll-triggered load starts and cleared in onReadOk, so repeated bottom-scroll
     * events start one load at a time.
     */
    public boolean mIsLoading;
    /**
     * Collects all text read so far; after each chunk the TextView is reset to the buffer's whole
     * content.
     */
    private StringBuffer mStringBuffer;
    private View mDescriptionView;
    /**
     * Stays false when initData finishes the activity for a missing file, so fillData, which
     * onCreate still calls, does nothing.
     */
    private boolean canFillData;
    private ShareDialogFragment mDialog;

    public static void startWith(Activity activity, String filePath) {
        Intent intent = new Intent(activity, IMAttachmentPreviewActivity.class);
        intent.putExtra("filePath", filePath);
        activity.startActivity(intent);
    }

    {
        canFillData = false;
        mStringBuffer = new StringBuffer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before fillData, which writes to the views. initData must run between
        // them to set canFillData and the file fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_attachment_preview);
        initView();
        initData();
        fillData();
    }

    @Override
    protected void onDestroy() {
        // Closing the BufferedReader also closes the FileInputStream it wraps.
        super.onDestroy();
        if (mBufferedReader != null) {
            try {
                mBufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void fillData() {
        if (canFillData) {
            mTitleTextView.setText(mFileName);
            // The display type follows FileTypeUtils.selectIconForFile's choice for the file name,
            // not the file's contents.
            if (mFileIcon == R.drawable.ic_share_file_type_txt) {
                mContentScrollView.setOnScrollChangedListener(new OnScrollChangedListenerSimple() {
                    @Override
                    public void onScrollBottom() {
                        // Locking on the class object makes the check and the set of mIsLoading
                        // happen together.
                        synchronized (IMAttachmentPreviewActivity.class) {
                            if (!mIsLoading) {
                                mIsLoading = true;
                                new AsyncTextLoadTask(IMAttachmentPreviewActivity.this, mBufferedReader).setLoadDataComplete(mTxtReadListener).execute();
                            }
                        }
                    }
                });
                FileInputStream fileInputStream = null;
                // If the file has gone since initData checked it, no reader is opened.
                if (mFile.exists()) {
                    try {
                        fileInputStream = new FileInputStream(mFile);
                        mBufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
                        // The first chunk loads straight away, without waiting for a scroll.
                        new AsyncTextLoadTask(this, mBufferedReader).setLoadDataComplete(mTxtReadListener).execute();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                mContentScrollView.setVisibility(View.VISIBLE);
            } else if (mFileIcon == R.drawable.ic_share_file_type_image) {
                Bitmap bitmap = BitmapUtils.loadBitmapFromFile(mFilePath);
                mContentImageView.setImageBitmap(bitmap);
                mContentImageView.setVisibility(View.VISIBLE);
            } else {
                // Any other file type shows only the chosen icon, the file name and the size text
                // from FileUtils.formatFileSize.
                mFileTypeImageView.setImageResource(mFileIcon);
                mFileNameTextView.setText(mFileName);
                mFileSizeTextView.setText(mFileSize);
                mDescriptionView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // A missing extra yields an empty path, which the check below treats as a missing file.
        mFilePath = bundle.getString("filePath", "");
        mFile = new File(mFilePath);
        // finish() only schedules the close, so onCreate still goes on to call fillData;
        // canFillData staying false stops it.
        if (TextUtils.isEmpty(mFilePath) || !mFile.exists()) {
            PromptUtils.showToastShort(this, "文件不存在");
            finish();
        } else {
            canFillData = true;
            mFileName = mFile.getName();
            mFileSize = FileUtils.formatFileSize(mFile.length());
            mFileIcon = FileTypeUtils.selectIconForFile(mFileName);
        }

    }

    private void initView() {
        mDescriptionView = findViewById(R.id.ll_description);
        mContentScrollView = (BorderScrollView) findViewById(R.id.sv_content);
        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        mContentTextView = (TextView) findViewById(R.id.tv_content);
        mFileNameTextView = (TextView) findViewById(R.id.tv_file_name);
        mFileSizeTextView = (TextView) findViewById(R.id.tv_file_size);
        mContentImageView = (ImageView) findViewById(R.id.iv_content);
        mFileTypeImageView = (ImageView) findViewById(R.id.iv_file_type);
        mTxtReadListener = new OnTxtReadListener() {
            @Override
            public void onReadOk(String s) {
                // Appends the chunk and clears the loading flag so the next bottom scroll can load
                // more.
                mStringBuffer.append(s);
                mContentTextView.setText(mStringBuffer.toString());
                mIsLoading = false;
            }
        };
        addListener();
    }

    private void addListener() {
        findViewById(R.id.fl_back).setOnClickListener(this);
        findViewById(R.id.btn_open).setOnClickListener(this);
        findViewById(R.id.tv_share).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        switch (v.getId()) {
            case R.id.fl_back:
                finish();
                break;
            case R.id.btn_open:
                // Hands the path to ShareUtils to offer apps that can open this file.
                ShareUtils.openFileWithSupportedApps(getActivity(), mFilePath);
                break;
            case R.id.tv_share:
                shareAttachment(mFile);
                break;
            default:
                break;
        }
    }


    private void shareAttachment(File file) {
        // Shares exactly one ShareFile, described by the local file's name, size and absolute
        // path; no remote URL is set here.
        List shareDatas = new ArrayList<>();
        final ShareFile shareFile = new ShareFile();
        shareFile.setName(file.getName());
        shareFile.setFileSize(file.length());
        shareFile.setLocalPath(file.getAbsolutePath());
        shareDatas.add(shareFile);

        mDialog = ShareUtils.showShareDialog(this, new ShareInfo.Builder<>()
                        .shareType(ShareType.ATTACHMENT)
                        .shareDatas(shareDatas)
                        .build(),
                new OnShareFileMenuClickListener(this) {
                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                        // After the normal dismiss handling, closing the dialog also calls
                        // ShareUtils.cancelAll.
                        ShareUtils.cancelAll();
                    }
                });
    }

    /**
     * Uploads mFile and, on success, stores the returned URL on the given ShareFile. Both
     * callbacks use mDialog, so shareAttachment must already have set it.
     */
    private void uploadAttachment(final ShareFile shareFile) {
        ShareUtils.upLoad(mFile, new FileUploadListener() {
            @Override
            public void onSuccess(String quickUrl) {
                // Dialog updates are posted to the UI thread so they run there whatever thread
                // calls the listener.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDialog.stopProgress();
                        mDialog.dismiss();
                    }
                });
                shareFile.setRemoteUrl(quickUrl);
            }

            @Override
            public void onError(String error) {
                // On failure the dialog stays open with its progress stopped, and the error text
                // is shown as a toast.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDialog.stopProgress();
                        PromptUtils.showToastShort(getActivity(), error);
                    }
                });
            }
        });
    }
}
