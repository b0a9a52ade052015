/*
 * Builds a scheduled message for one recipient and submits it through NetManager. The screen
 * gathers a send time from a date-time picker and a message type returned by TimingTypeActivity.
 * It also gathers body text and attachments held in two adapters: images in the horizontal photo
 * list, and recorded audio or picked files in the vertical list. Gallery, camera, file and contact
 * results come back through onActivityResult, which adds paths or updates the recipient. The send
 * click reads both adapters, applies the type rules and uploads everything in one call. Voice
 * recording shares one MediaRecorder between startRecord, the stop click and onDestroy, while a
 * background thread feeds amplitude updates to the handler as long as isAlive stays true.
 */
package com.easemob.easeui.timing.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.utils.permission.PermissionUtils;
import cn.zenbevo.cmss.lib.utils.permission.SinglePermissionListener;
import cn.zenbevo.cmss.lib.widget.DateTimePickerDialog;
import cn.zenbevo.cmss.mcoa.model.SelectedEmp;

import com.alibaba.android.arouter.launcher.ARouter;
import com.easemob.easeui.R;
import com.easemob.easeui.timing.api.NetManager;
import com.easemob.easeui.timing.listener.TimingListener;
import com.easemob.easeui.timing.ui.adapter.TimingElseAdapter;
import com.easemob.easeui.timing.ui.adapter.TimingPhotosAdapter;
import com.easemob.easeui.timing.utils.TimingUtils;
import com.easemob.easeui.timing.view.CustomLinearLayoutManager;
import com.easemob.easeui.timing.view.VoiceLineView;
import com.easemob.easeui.ui.custom.activities.BaseActivity;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.utils.StringUtils;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.zendarel.uem.amberio.UEMAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One listener serves every clickable view; onClick dispatches on the view id.
 */
public class TimingNewMessageActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout mLLCancel;
    private TextView mTVSend;
    private RecyclerView mRecyclerViewPhoto, mMRecyclerViewElse;

    /**
     * Handed to the photo adapter at construction; later image paths are added through the
     * adapter, not this list directly.
     */
    public List<String> mArrayList = new ArrayList<>();
    public List<String> mElseArrayList = new ArrayList<>();
    /**
     * Starts as "4" (conversation) and is replaced by the integer TimingTypeActivity returns,
     * converted with String.valueOf.
     */
    public String mType = "4";
    private String mToChatUsername;
    /**
     * Send time in epoch milliseconds from the picker; -1 means no time chosen and blocks sending.
     */
    public long mPushTime = -1;
    private TimingPhotosAdapter mTimingPhotosAdapter;
    private TimingElseAdapter mTimingElseAdapter;
    private ImageView mSelectPhoto, mTakePhoto, mRecord, mEmoji, mSelectFile;
    /**
     * These codes tell the results apart in onActivityResult; code 5 is used for the contact
     * selector route.
     */
    protected static final int REQUEST_CODE_LOCAL = 1;
    protected static final int REQUEST_CODE_CAMERA = 2;
    protected static final int REQUEST_CODE_SELECT_FILE = 3;
    protected static final int REQUEST_CODE_TYPE = 4;
    private static final int TO_SEARCH_TIMING_BY_CONTACT = 5;

    /**
     * Target file handed to the camera app; it is read back when REQUEST_CODE_CAMERA returns,
     * because the camera result carries no path.
     */
    protected File cameraFile;
    private RelativeLayout mRLSendTime, mRLMessageType;
    private TextView mTVSendTime, mTVMessageType;
    private EditText mEditText;
    private VoiceLineView mVoiceLineView;
    private FrameLayout mFrameLayout;
    private MediaRecorder mMediaRecorder;
    /**
     * Output file of the current recording: set in startRecord, set to null if stop fails, and
     * added to the else list when recording stops.
     */
    private File mFile;
    private TextView mTVRecord;
    private TextView mTVName, mTVPosition;
    /**
     * Recipient id sent with the message; it starts as the chat user's id and is replaced by a
     * contact chosen through the selector.
     */
    private int mId;
    private RelativeLayout mRLSelectContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_timing_new_message;
    }

    @Override
    protected void bindView() {
        mFrameLayout = findViewById(R.id.fl);
        mVoiceLineView = findViewById(R.id.voicLine);
        mTVName = findViewById(R.id.tv_name);
        mTVPosition = findViewById(R.id.tv_position);
        mLLCancel = findViewById(R.id.ll_cancel);
        mTVSend = findViewById(R.id.tv_send);
        mRecyclerViewPhoto = findViewById(R.id.rv_photos);
        mMRecyclerViewElse = findViewById(R.id.rv_else);
        mSelectPhoto = findViewById(R.id.iv_select_photo);
        mTakePhoto = findViewById(R.id.iv_take_photo);
        mRecord = findViewById(R.id.iv_record);
        mEmoji = findViewById(R.id.iv_emoji);
        mSelectFile = findViewById(R.id.iv_select_file);
        mRLSendTime = findViewById(R.id.rl_send_time);
        mTVSendTime = findViewById(R.id.tv_time);
        mRLMessageType = findViewById(R.id.rl_message_type);
        mEditText = findViewById(R.id.edit_text);
        mTVMessageType = findViewById(R.id.tv_message_type);
        mTVRecord = findViewById(R.id.tv_record);
        mRLSelectContact = findViewById(R.id.rl_contact);
    }

    @Override
    protected void initView() {
        // The user name from the launching intent supplies the shown name, the position and the
        // default recipient id.
        mToChatUsername = getIntent().getStringExtra("to_username");
        mTVName.setText(EaseUserUtils.getUserInfo(mToChatUsername).getNick());
        mTVPosition.setText(EaseUserUtils.getUserInfo(mToChatUsername).getPosition());
        mId = EaseUserUtils.getUserInfo(mToChatUsername).getId();
        // Both adapters must exist before setEditEnable is called on them, so the setup methods
        // run first.
        setPhotosAdapter();
        setElseAdapter();
        mTimingPhotosAdapter.setEditEnable(true);
        mTimingElseAdapter.setEditEnable(true);
    }


    @Override
    protected void initEvent() {

        mLLCancel.setOnClickListener(this);
        mTVSend.setOnClickListener(this);
        mRecyclerViewPhoto.setOnClickListener(this);
        mMRecyclerViewElse.setOnClickListener(this);
        mSelectPhoto.setOnClickListener(this);
        mTakePhoto.setOnClickListener(this);
        mRecord.setOnClickListener(this);
        mEmoji.setOnClickListener(this);
        mSelectFile.setOnClickListener(this);
        mRLSendTime.setOnClickListener(this);
        mRLMessageType.setOnClickListener(this);
        mTVRecord.setOnClickListener(this);
        mRLSelectContact.setOnClickListener(this);
    }


    @Override
    public void onClick(final View v) {
        UEMAgent.onClick(v);

        if (v.getId() == R.id.tv_send) {

            final String text = mEditText.getText().toString().trim();
            if (mPushTime == -1) {
                PromptUtils.showToast(this, "发送时间不能为空");
                return;
            }

            // Attachments keep adapter order, photos first, then audio and other files.
            final List<File> files = new ArrayList<>();
            if (null != mTimingPhotosAdapter.getListData() && mTimingPhotosAdapter.getListData().size() > 0) {

                for (int i = 0; i < mTimingPhotosAdapter.getListData().size(); i++) {
                    files.add(new File(mTimingPhotosAdapter.getListData().get(i))); //获取文件路径 new File(单张图片) 即可
                }
            }

            if (null != mTimingElseAdapter.getListData() && mTimingElseAdapter.getListData().size() > 0) {

                for (int i = 0; i < mTimingElseAdapter.getListData().size(); i++) {
                    files.add(new File(mTimingElseAdapter.getListData().get(i))); //语音和其他文件路径 new File(单个文件) 即可
                }
            }

            // Type "1" accepts text only, so any attachment is rejected here and empty text below.
            if (mType.equals("1") && files.size() > 0) {
                PromptUtils.showToast(this, "短信消息不支持附件");
                return;
            }

            if (mType.equals("1") && TextUtils.isEmpty(text)) {
                PromptUtils.showToast(this, "短信消息不能为空");
                return;
            }

            // Type "4" needs text or at least one file; other type values, such as "2", pass all
            // three checks.
            if (mType.equals("4") && TextUtils.isEmpty(text) && files.size() < 1) {
                PromptUtils.showToast(this, "消息不能为空");
                return;
            }

            showLoadingDialog();
            // The time goes out as a decimal millisecond string and the recipient id as a string.
            // Each of the three callbacks dismisses the loading dialog, and only success closes
            // the screen.
            NetManager.getInstance().newTimingMessage(text, mType, Long.toString(mPushTime), "" + mId, files, new TimingListener() {
                @Override
                public void success(JsonObject jsonObject) {
                    dismissLoadingDialog();
                    PromptUtils.showToast(TimingNewMessageActivity.this, "新建定时消息成功");
                    finish();
                }

                @Override
                public void fail(String msg) {
                    dismissLoadingDialog();
                    PromptUtils.showToast(TimingNewMessageActivity.this, "新建定时消息失败");
                }

                @Override
                public void error() {
                    dismissLoadingDialog();
                    PromptUtils.showToast(TimingNewMessageActivity.this, "新建定时消息失败");
                }
            });

        } else if (v.getId() == R.id.rv_photos) {

        } else if (v.getId() == R.id.rv_else) {

        } else if (v.getId() == R.id.iv_select_photo) {

            // The picker opens only after the storage permission is granted; on denial nothing
            // happens here.
            PermissionUtils.requestPermission(TimingNewMessageActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new SinglePermissionListener() {
                @Override
                public void onAllGranted() {
                    selectPicFromLocal(); // 图库选择图片
                }
            });

        } else if (v.getId() == R.id.iv_take_photo) {

            PermissionUtils.requestPermission(TimingNewMessageActivity.this, new String[]{Manifest.permission.CAMERA}, new SinglePermissionListener() {
                @Override
                public void onAllGranted() {
                    selectPicFromCamera();// 点击照相图标
                }
            });

        } else if (v.getId() == R.id.iv_record) {

            PermissionUtils.requestPermission(TimingNewMessageActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, new SinglePermissionListener() {
                @Override
                public void onAllGranted() {
                    startRecord();
                }
            });

        } else if (v.getId() == R.id.tv_record) {

            // Clearing isAlive ends the polling thread's loop; the handler also returns early once
            // the recorder field is null.
            if (mMediaRecorder != null) {
                isAlive = false;
                try {
                    mMediaRecorder.stop();
                } catch (RuntimeException e) {
                    // Stopping right after start leaves no valid audio in the file.
                    e.printStackTrace();
                    mFile.delete();
                    mFile = null;
                }
                mMediaRecorder.release();
                mMediaRecorder = null;
            }

            // mFile is null when stop failed, so only a completed recording reaches the list.
            if (mFile != null) {
                mTimingElseAdapter.addUrl(mFile.toString());
                mTimingElseAdapter.notifyDataSetChanged();
            }
            // The recording panel is hidden whether or not a file was kept.
            mFrameLayout.setVisibility(View.GONE);

        } else if (v.getId() == R.id.iv_emoji) {

        } else if (v.getId() == R.id.iv_select_file) {

            selectFileFromLocal();

        } else if (v.getId() == R.id.rl_send_time) {

            // The picker opens at the current time; the picked value is stored for sending and
            // shown formatted.
            DateTimePickerDialog.show(getFragmentManager(), DateTimePickerDialog.DateTimeType.DATE_AND_TIME, System.currentTimeMillis(),
                    new DateTimePickerDialog.OnDateTimePickListener() {
                        @Override
                        public void onPick(long pickTime) {
                            mPushTime = pickTime;
                            mTVSendTime.setText(TimingListActivity.timeStampToString(pickTime));
                        }
                    });

        } else if (v.getId() == R.id.ll_cancel) {

            finish();

        } else if (v.getId() == R.id.rl_message_type) {

            // The chosen type comes back under REQUEST_CODE_TYPE.
            Intent intent = new Intent(this, TimingTypeActivity.class);
            startActivityForResult(intent, REQUEST_CODE_TYPE);
        } else if (v.getId() == R.id.rl_contact) {
            // Opens the contact selector in single-selection mode; its result comes back under
            // TO_SEARCH_TIMING_BY_CONTACT.
            ARouter.getInstance()
                    .build("/contact/select")
                    .withBoolean("single", true)
                    .navigation(this, TO_SEARCH_TIMING_BY_CONTACT);
        }

    }

    /**
     * Shows the recording panel, creates and configures the recorder if none exists, then points
     * it at a new file in app-internal storage and starts it. Source, format and encoder are set
     * before setOutputFile and prepare, the order MediaRecorder requires.
     */
    private void startRecord() {

        mFrameLayout.setVisibility(View.VISIBLE);
        mVoiceLineView.setVisibility(View.VISIBLE);

        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);//音频输入源
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);//设置输出格式
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);//设置音频编码
        }

        // The millisecond timestamp gives each recording its own file name.
        mFile = new File(getFilesDir(), "录音" + System.currentTimeMillis() + ".mp3");
        if (!mFile.exists()) {
            try {
                mFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //设置输出文件
        mMediaRecorder.setOutputFile(mFile.getAbsolutePath());
        // 10 * 60 * 1000 = 600000 milliseconds.
        mMediaRecorder.setMaxDuration(10 * 60 * 1000); //最大录制十分钟
        try {
            mMediaRecorder.prepare();    //准备录制
        } catch (IOException e) {
            e.printStackTrace();
        }
        mMediaRecorder.start(); //开始录制

        isAlive = true;
        // Posts message 0 about ten times a second (one per 100 ms sleep), so the amplitude is
        // read on the main thread by the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isAlive) {
                    handler.sendEmptyMessage(0);

                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    /**
     * Turns the recorder's peak amplitude since the last read into a rough decibel value for the
     * volume line. Example: amplitude 10000 gives ratio 100 and 20 * log10(100) = 40; an amplitude
     * of 100 or less gives a ratio of at most 1 and leaves 0.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mMediaRecorder == null) {
                return;
            }
            double ratio = (double) mMediaRecorder.getMaxAmplitude() / 100;
            double db = 0;// 分贝
            if (ratio > 1)
                db = 20 * Math.log10(ratio);
            mVoiceLineView.setVolume((int) (db));
        }
    };
    /**
     * Shared by the main thread and the polling thread; false stops the loop.
     */
    private boolean isAlive = true;


    /**
     * A horizontal list of image paths, backed by mArrayList.
     */
    private void setPhotosAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerViewPhoto.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTimingPhotosAdapter = new TimingPhotosAdapter(this, mArrayList);
        mRecyclerViewPhoto.setAdapter(mTimingPhotosAdapter);
    }

    /**
     * Scrolling is turned off in the custom layout manager; the vertical list holds audio and file
     * paths backed by mElseArrayList.
     */
    private void setElseAdapter() {
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this);
        linearLayoutManager.setScrollEnabled(false);
        mMRecyclerViewElse.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mTimingElseAdapter = new TimingElseAdapter(this, mElseArrayList);
        mMRecyclerViewElse.setAdapter(mTimingElseAdapter);
    }

    /**
     * Before KitKat a generic image content request is used; from KitKat on, the media store image
     * picker is used. Either returns a URI under REQUEST_CODE_LOCAL.
     */
    protected void selectPicFromLocal() {
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");

        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        }
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    protected void selectPicFromCamera() {
        // The camera output goes to external storage, so without an SD card a toast is shown and
        // nothing opens.
        if (!EaseCommonUtils.isExitsSdcard()) {
            PromptUtils.showToast(this, getResources().getString(R.string.sd_card_does_not_exist));
            return;
        }

        // Named after the current user plus a timestamp; mkdirs creates the folder before the
        // camera writes into it.
        cameraFile = new File(Environment.getExternalStorageDirectory().getPath() + "/acmeapp/image/",
                EMClient.getInstance().getCurrentUser() + System.currentTimeMillis() + ".jpg");
        cameraFile.getParentFile().mkdirs();
        startActivityForResult(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
                REQUEST_CODE_CAMERA);


    }

    /**
     * Offers any openable file type through a chooser; if no app can handle it, the exception is
     * swallowed and nothing opens.
     */
    protected void selectFileFromLocal() {

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");//设置类型，这里设置所有的类型
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_files)),
                    REQUEST_CODE_SELECT_FILE);
        } catch (ActivityNotFoundException ex) {
        }


    }

    /**
     * Resolves the URI to a path and adds it to the else list only if the path is non-empty, the
     * file exists and its size is at most 10 * 1024 * 1024 = 10485760 bytes; otherwise a toast
     * explains why.
     */
    protected void sendFileByUri(Uri uri) {
        String filePath = StringUtils.getPath(this, uri);

        if (TextUtils.isEmpty(filePath)) {
            PromptUtils.showToast(this, getResources().getString(R.string.File_does_not_exist));
            return;
        }

        File file = new File(filePath);
        if (file == null || !file.exists()) {
            PromptUtils.showToast(this, getResources().getString(R.string.File_does_not_exist));
            return;
        }
        //文件不能大于10M
        if (file.length() > 10 * 1024 * 1024) {
            PromptUtils.showToast(this, getResources().getString(R.string.The_file_is_not_greater_than_10_m));
            return;
        }

        mTimingElseAdapter.addUrl(filePath);
        mTimingElseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            if (requestCode == REQUEST_CODE_LOCAL) { // 发送本地图片
                if (data != null) {
                    Uri selectedImage = data.getData();
                    // The content URI string is converted to a file path before it is stored,
                    // since sending builds File objects from these entries.
                    mTimingPhotosAdapter.addPhoto(TimingUtils.getInstance().getRealPathFromUri(this, selectedImage.toString()));
                    mTimingPhotosAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == REQUEST_CODE_CAMERA) { // 拍照
                // The camera returns no data, so the path comes from cameraFile, set in
                // selectPicFromCamera.
                mTimingPhotosAdapter.addPhoto(cameraFile.getAbsolutePath());
                mTimingPhotosAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_CODE_SELECT_FILE) { //发送选择的文件
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        sendFileByUri(uri);
                    }
                }
            } else if (requestCode == REQUEST_CODE_TYPE) {
                if (data != null) {
                    // Defaults to 4 when the extra is missing; any value other than 4 is labelled
                    // as SMS.
                    int type = data.getIntExtra("type", 4);
                    mType = String.valueOf(type);
                    mTVMessageType.setText(type == 4 ? "会话" : "短信");
                }
            }
        } else {
            // Runs for every result code other than RESULT_OK; the contact selector's result is
            // read here, taking the id and name of the first selected employee.
            if (requestCode == TO_SEARCH_TIMING_BY_CONTACT && data != null) {
                ArrayList<SelectedEmp> selectEmpList = data.getParcelableArrayListExtra("select_contact_result");
                if (selectEmpList != null && selectEmpList.size() > 0) {
                    mId = selectEmpList.get(0).id;
                    String name = selectEmpList.get(0).name;
                    mTVName.setText(name);
                }

            }
        }


    }

    @Override
    protected void onDestroy() {

        // Stops the polling loop and releases a recorder still running when the screen closes;
        // that recording is not added to the list.
        if (mMediaRecorder != null) {
            isAlive = false;
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        super.onDestroy();

    }
}
