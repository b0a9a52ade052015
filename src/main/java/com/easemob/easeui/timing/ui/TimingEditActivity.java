/*
 * Edits one scheduled message that arrives in the intent extra "info", showing its recipient, send
 * time, type, text and attachments, then sends an update or a delete request through NetManager.
 * initEvent reads mTimingInfo.getPushFlag(), so it needs initData to have run first. Existing
 * attachments come from the bean's ExtInfo list. Each new photo, camera shot or recording is added
 * both to an adapter and to mList. On send, mList is cut down to the files still shown, and the
 * kept ExtInfo entries go along as JSON. While recording, a background thread posts to handler
 * every 100 ms to drive the volume line until isAlive is cleared.
 */
package com.easemob.easeui.timing.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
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
import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.lib.utils.permission.PermissionUtils;
import cn.zenbevo.cmss.lib.utils.permission.SinglePermissionListener;
import cn.zenbevo.cmss.lib.widget.DateTimePickerDialog;
import cn.zenbevo.cmss.mcoa.model.SelectedEmp;

import com.alibaba.android.arouter.launcher.ARouter;
import com.easemob.easeui.R;
import com.easemob.easeui.model.CustomContactsUser;
import com.easemob.easeui.timing.api.NetManager;
import com.easemob.easeui.timing.listener.TimingListener;
import com.easemob.easeui.timing.ui.adapter.TimingElseAdapter;
import com.easemob.easeui.timing.ui.adapter.TimingPhotosAdapter;
import com.easemob.easeui.timing.ui.bean.ExtInfo;
import com.easemob.easeui.timing.ui.bean.TimingListBean;
import com.easemob.easeui.timing.utils.TimingUtils;
import com.easemob.easeui.timing.view.CustomLinearLayoutManager;
import com.easemob.easeui.timing.view.VoiceLineView;
import com.easemob.easeui.ui.custom.activities.BaseActivity;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.easeui.utils.EaseUserUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hwangjr.rxbus.RxBus;
import com.hyphenate.chat.EMClient;
import com.zendarel.uem.amberio.UEMAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TimingEditActivity extends BaseActivity {
    private RelativeLayout mRLContact;
    private LinearLayout mLLCancel;
    private TextView mTVSend;
    private TextView mTVDelete;
    private TextView mTVName;
    private TextView mTVTime;
    public long mPushTime;
    private TextView mTVMessageType;
    private EditText mEditText;
    /**
     * Message type as a string. "4" is shown as 会话, and "1" gets the SMS checks on send. It starts
     * as "4" and is replaced in initData and by the type picker's result.
     */
    public String mType = "4";
    private RelativeLayout mRLSendTime;
    private RelativeLayout mRLMessageType;
    /**
     * Recipient employee id sent with the update. It is parsed from the bean's target id and
     * replaced by the first contact returned from the picker.
     */
    private int mId;
    private RecyclerView mRecyclerViewPhoto;
    private RecyclerView mMRecyclerViewElse;
    private LinearLayout mLLEdit;
    private ImageView mIVSelectPhoto;
    private ImageView mIVTakePhoto;
    private ImageView mIVRecord;
    private VoiceLineView mVoiceLineView;
    private TextView mTVRecord;
    private FrameLayout mFrameLayout;
    /**
     * Same value as the literal 10 passed to the ARouter contact picker. onActivityResult matches
     * its result against this constant.
     */
    private static final int TO_SEARCH_TIMING_BY_CONTACT = 10;

    /**
     * 拍照请求码
     **/
    protected static final int REQUEST_CODE_CAMERA = 2;
    /**
     * 选择文件请求码
     **/
    protected static final int REQUEST_CODE_LOCAL = 1;
    /**
     * 消息类型请求码
     **/
    protected static final int REQUEST_CODE_TYPE = 4;

    /**
     * 本地相机图片文件
     **/
    private File cameraFile;
    private TimingPhotosAdapter mTimingPhotosAdapter;
    /**
     * Photo paths handed to TimingPhotosAdapter. initData clears and refills this list from
     * ExtInfo entries with file type "1".
     */
    public List<String> mPhotosArrayList = new ArrayList<>();
    /**
     * Non-image paths handed to TimingElseAdapter, filled from file type "2" entries; recording
     * paths are added through the adapter.
     */
    public List<String> mElseArrayList = new ArrayList<>();
    private TimingElseAdapter mTimingElseAdapter;
    /**
     * Volatile because the volume thread reads it in its loop while click and destroy handlers on
     * the UI thread write it. Clearing it ends that loop within about 100 ms.
     */
    private volatile boolean isAlive = true;
    private MediaRecorder mMediaRecorder;
    /**
     * Newly added local files (picked photos, camera shots, recordings) that are uploaded with the
     * update; ExtInfo entries already on the bean are not in here.
     */
    private List<File> mList = new ArrayList<>();
    /**
     * Output file of the current recording, set to null when stopping fails so the recording is
     * not attached.
     */
    private File mFile;
    /**
     * The scheduled message being edited. Its ExtInfo list is pruned in place when sending.
     */
    private TimingListBean.ListBean mTimingInfo;

    @Override
    protected int getContentId() {
        return R.layout.activity_timing_edit;
    }

    @Override
    protected void bindView() {
        mRLContact = (RelativeLayout) findViewById(R.id.rl_contact);
        mLLCancel = (LinearLayout) findViewById(R.id.ll_cancel);
        mTVSend = (TextView) findViewById(R.id.tv_send);
        mTVDelete = (TextView) findViewById(R.id.tv_delete);
        mTVName = (TextView) findViewById(R.id.tv_name);
        mTVTime = (TextView) findViewById(R.id.tv_time);
        mTVMessageType = (TextView) findViewById(R.id.tv_message_type);
        mEditText = (EditText) findViewById(R.id.edit_text);
        mRLSendTime = (RelativeLayout) findViewById(R.id.rl_send_time);
        mRLMessageType = (RelativeLayout) findViewById(R.id.rl_message_type);
        mRecyclerViewPhoto = (RecyclerView) findViewById(R.id.rv_photos);
        mMRecyclerViewElse = (RecyclerView) findViewById(R.id.rv_else);
        mLLEdit = (LinearLayout) findViewById(R.id.ll_edit);
        mIVSelectPhoto = (ImageView) findViewById(R.id.iv_select_photo);
        mIVTakePhoto = (ImageView) findViewById(R.id.iv_take_photo);
        mIVRecord = (ImageView) findViewById(R.id.iv_record);
        mFrameLayout = (FrameLayout) findViewById(R.id.fl);
        mVoiceLineView = (VoiceLineView) findViewById(R.id.voicLine);
        mTVRecord = (TextView) findViewById(R.id.tv_record);
    }

    @Override
    protected void initData() {
        // Starts with no pending uploads, so files from an earlier pass through initData are not
        // sent again.
        mList.clear();
        //适配器相关
        setPhotosAdapter();
        setElseAdapter();

        mTimingPhotosAdapter.setEditEnable(true);
        mTimingElseAdapter.setEditEnable(true);

        mTimingInfo = (TimingListBean.ListBean) getIntent().getSerializableExtra("info");
        // Push flag 0 shows the edit bar and lets the text and both adapters be edited. Any other
        // value hides the bar and locks them. initEvent uses the same test to decide whether to
        // wire up the contact, time, type and send rows.
        if (mTimingInfo.getPushFlag() == 0) {
            mLLEdit.setVisibility(View.VISIBLE);
            mEditText.setEnabled(true);
            mTimingPhotosAdapter.setEditEnable(true);
            mTimingElseAdapter.setEditEnable(true);
        } else {
            mLLEdit.setVisibility(View.GONE);
            mEditText.setEnabled(false);
            mTimingPhotosAdapter.setEditEnable(false);
            mTimingElseAdapter.setEditEnable(false);
        }

        if (mTimingInfo != null) {
            // Target id is parsed to look up the employee. When no employee is found, the name
            // view keeps its layout text.
            CustomContactsUser employeeById = EaseUserUtils.getEmployeeById(this, Integer.valueOf(mTimingInfo.getTargetId()));
            if (employeeById != null) {
                mTVName.setText(employeeById.getName());
            }
            // The send handler parses the scheduled time back out of this label with
            // TimingListActivity.getTime, so whatever text this view holds is what gets sent.
            mTVTime.setText(TimingListActivity.timeStampToString(mTimingInfo.getPushTime()));
            // Push type 4 shows 会话. Every other value shows 短信.
            mTVMessageType.setText(mTimingInfo.getPushType() == 4 ? "会话" : "短信");
            mType = String.valueOf(mTimingInfo.getPushType());
            mEditText.setText(mTimingInfo.getContent());
            mId = Integer.parseInt(mTimingInfo.getTargetId());
        }


        if (mTimingInfo != null) {
            mPhotosArrayList.clear();
            mElseArrayList.clear();
            List<ExtInfo> extInfo = mTimingInfo.getExtInfo();
            if (extInfo != null) {

                // Splits attachments by file type: "1" goes to the photo row, "2" to the file
                // list, and any other type is not shown.
                for (int i = 0; i < extInfo.size(); i++) {
                    String fileType = extInfo.get(i).getFileType();
                    if (fileType.equals("1")) {
                        mPhotosArrayList.add(extInfo.get(i).getUri());
                    } else if (fileType.equals("2")) {
                        mElseArrayList.add(extInfo.get(i).getUri());
                    }
                }
            }

            // Both lists were refilled above, so the adapters are told to redraw.
            mTimingPhotosAdapter.notifyDataSetChanged();
            mTimingElseAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Photos scroll in a single horizontal row.
     */
    private void setPhotosAdapter() {
        LinearLayoutManager mLinearLayoutManagerImage = new LinearLayoutManager(this);
        mRecyclerViewPhoto.setLayoutManager(mLinearLayoutManagerImage);
        mLinearLayoutManagerImage.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTimingPhotosAdapter = new TimingPhotosAdapter(TimingEditActivity.this, mPhotosArrayList);
        mRecyclerViewPhoto.setAdapter(mTimingPhotosAdapter);
    }

    /**
     * Vertical file list whose own scrolling is switched off through
     * CustomLinearLayoutManager.setScrollEnabled(false).
     */
    private void setElseAdapter() {
        CustomLinearLayoutManager mLinearLayoutManagerFile = new CustomLinearLayoutManager(this);
        mLinearLayoutManagerFile.setScrollEnabled(false);
        mMRecyclerViewElse.setLayoutManager(mLinearLayoutManagerFile);
        mLinearLayoutManagerFile.setOrientation(LinearLayoutManager.VERTICAL);
        mTimingElseAdapter = new TimingElseAdapter(TimingEditActivity.this, mElseArrayList);
        mMRecyclerViewElse.setAdapter(mTimingElseAdapter);
    }

    @Override
    protected void initEvent() {
        mLLCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                finish();
            }
        });
        mIVSelectPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                // Picking from the gallery waits for the storage permission; selectPicFromLocal
                // runs only from onAllGranted.
                PermissionUtils.requestPermission(TimingEditActivity.this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, new SinglePermissionListener() {
                    @Override
                    public void onAllGranted() {
                        selectPicFromLocal();
                    }
                });
            }
        });
        mIVTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                // The camera opens only after the CAMERA permission is granted.
                PermissionUtils.requestPermission(TimingEditActivity.this, new String[]{
                        Manifest.permission.CAMERA}, new SinglePermissionListener() {
                    @Override
                    public void onAllGranted() {
                        selectPicFromCamera();
                    }
                });
            }
        });
        mIVRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                // Recording starts only once RECORD_AUDIO is granted.
                PermissionUtils.requestPermission(TimingEditActivity.this, new String[]{
                        Manifest.permission.RECORD_AUDIO}, new SinglePermissionListener() {
                    @Override
                    public void onAllGranted() {
                        startRecord();
                    }
                });
            }
        });
        mTVRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                // Clears isAlive first so the volume thread stops posting, then stops and always
                // releases the recorder. When stop throws, the half-written file is deleted and
                // mFile becomes null.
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
                // Only a recording that stopped cleanly is queued in mList and shown in the file
                // list. The recording panel is then hidden and the delete button comes back.
                if (mFile != null) {
                    mList.add(mFile);
                    mTimingElseAdapter.addUrl(mFile.toString());
                    mTimingElseAdapter.notifyDataSetChanged();
                }
                mFrameLayout.setVisibility(View.GONE);
                mTVDelete.setVisibility(View.VISIBLE);
            }
        });
        // Contact, time, type and send listeners are set only for push flag 0, so these rows stay
        // inert otherwise. The delete listener below is set in every case.
        if (mTimingInfo.getPushFlag() == 0) {
            mRLContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UEMAgent.onClick(view);
                    // single=true asks the picker for one contact. Request code 10 matches
                    // TO_SEARCH_TIMING_BY_CONTACT.
                    ARouter.getInstance().build("/contact/select").withBoolean("single", true).navigation(TimingEditActivity.this, 10);
                }
            });
            mRLSendTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UEMAgent.onClick(view);
                    // The picker opens at the current time. A pick updates both mPushTime and the
                    // label that send reads.
                    DateTimePickerDialog.show(getFragmentManager(), DateTimePickerDialog.DateTimeType.DATE_AND_TIME, System.currentTimeMillis(), new DateTimePickerDialog.OnDateTimePickListener() {
                        @Override
                        public void onPick(long time) {
                            mPushTime = time;
                            mTVTime.setText(TimingListActivity.timeStampToString(time));
                        }
                    });
                }
            });
            mRLMessageType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UEMAgent.onClick(view);
                    Intent intent = new Intent(TimingEditActivity.this, TimingTypeActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_TYPE);
                }
            });
            mTVSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UEMAgent.onClick(view);
                    if (mTimingInfo != null) {
                        showLoadingDialog();
                        // Builds the full list of files still shown: photo paths first, then other
                        // file paths, each wrapped as a File.
                        List<File> listFile = new ArrayList<>();

                        if (mTimingPhotosAdapter.getListData() != null && mTimingPhotosAdapter.getListData().size() > 0) {
                            for (int i = 0; i < mTimingPhotosAdapter.getListData().size(); i++) {
                                listFile.add(new File(mTimingPhotosAdapter.getListData().get(i)));
                            }
                        }

                        if (mTimingElseAdapter.getListData() != null && mTimingElseAdapter.getListData().size() > 0) {
                            for (int i = 0; i < mTimingElseAdapter.getListData().size(); i++) {
                                listFile.add(new File(mTimingElseAdapter.getListData().get(i)));
                            }
                        }
                        try {
                            // Drops every ExtInfo whose uri no longer appears among the shown
                            // files. File.equals compares paths, so the uri must match the adapter
                            // string exactly. The i-- keeps the index on the element that shifted
                            // into place. With [a,b,c] and b removed at i=1, i goes back to 0 and
                            // then to 1, so c is still checked.
                            List<ExtInfo> extInfo = mTimingInfo.getExtInfo();
                            if (extInfo != null) {
                                for (int i = 0; i < extInfo.size(); i++) {
                                    File file = new File(extInfo.get(i).getUri());
                                    if (!listFile.contains(file)) {
                                        extInfo.remove(i);
                                        i--;
                                    }
                                }
                            }
                            // JSON of the existing attachments the user kept. It is sent next to
                            // the new uploads in mList.
                            String json = new Gson().toJson(extInfo);
                            //确定留下来的文件，处理文件列表
                            mList.retainAll(listFile);
                            // Type "1" rejects any attachment and any text that is blank after
                            // trimming. Type "4" rejects only when the untrimmed text is empty and
                            // there are no files at all. Other types skip both checks.
                            if (mType.equals("1") && (listFile.size() > 0 || extInfo.size() > 0)) {
                                PromptUtils.showToast(TimingEditActivity.this, "短信消息不支持附件");
                            } else if (mType.equals("1") && TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                                PromptUtils.showToast(TimingEditActivity.this, "短信消息不能为空");
                            } else if (mType.equals("4") && TextUtils.isEmpty(mEditText.getText().toString()) && listFile.size() < 1 && extInfo.size() < 1) {
                                PromptUtils.showToast(TimingEditActivity.this, "消息不能为空");
                            } else {
                                //更改定时信息
                                NetManager.getInstance().updateTiming("" + mTimingInfo.getId(), mEditText.getText().toString(), mType, String.valueOf(TimingListActivity.getTime(mTVTime.getText().toString())), mId + "", json, mList, new TimingListener() {
                                    @Override
                                    public void success(JsonObject jsonObject2) {
                                        // Success closes the editor. fail and error both keep it
                                        // open with the same failure toast.
                                        dismissLoadingDialog();
                                        PromptUtils.showToast(TimingEditActivity.this, "更新定时消息成功");
                                        finish();
                                    }

                                    @Override
                                    public void fail(String msg) {
                                        dismissLoadingDialog();
                                        PromptUtils.showToast(TimingEditActivity.this, "更新定时消息失败");
                                    }

                                    @Override
                                    public void error() {
                                        dismissLoadingDialog();
                                        PromptUtils.showToast(TimingEditActivity.this, "更新定时消息失败");
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Any exception while building or checking the request ends in the
                            // same failure toast, with the loading dialog dismissed.
                            e.printStackTrace();
                            dismissLoadingDialog();
                            PromptUtils.showToast(TimingEditActivity.this, "更新定时消息失败");
                        }
                    }
                }
            });
        }
        mTVDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                // The first listener runs the delete and the second only dismisses the dialog.
                PromptUtils.showConfirmDialog(TimingEditActivity.this, "删除定时发送？", "该操作会取消定时发送的消息", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dailogInterface, int i) {
                        UEMAgent.onClick(this, dailogInterface, i);
                        if (mTimingInfo != null) {
                            NetManager.getInstance().deleteTiming(mTimingInfo.getId(), new TimingListener() {
                                @Override
                                public void success(JsonObject jsonObject2) {
                                    // After a delete, two per-user SPUtils keys are removed and
                                    // true is posted on the RxBus tag "migu_timed_message".
                                    // FLAG_ACTIVITY_CLEAR_TOP then returns to an existing
                                    // TimingListActivity by closing the activities above it.
                                    SPUtils.removeByUser(TimingEditActivity.this, "migu_timed_message");
                                    SPUtils.removeByUser(TimingEditActivity.this, "migu_enterprise_notice");
                                    RxBus.get().post("migu_timed_message",true);
                                    PromptUtils.showToast(TimingEditActivity.this, "删除成功");
                                    Intent intent = new Intent(TimingEditActivity.this, TimingListActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void fail(String msg) {
                                    // The server message is shown on fail. error() does nothing,
                                    // so that case ends silently.
                                    PromptUtils.showToast(TimingEditActivity.this, msg);
                                }

                                @Override
                                public void error() {

                                }

                            });
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        UEMAgent.onClick(this, dialogInterface, i);
                        dialogInterface.dismiss();
                    }
                });
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only type, gallery and camera results need RESULT_OK. The contact picker's result is
        // read in the else branch, that is, for any other result code.
        if (resultCode == RESULT_OK) {// 判断活动是否执行成功
            if (requestCode == REQUEST_CODE_TYPE) {// 判断是保存类型的请求码
                if (data != null) {
                    // A missing "type" extra falls back to 4. As in initData, only 4 is labelled
                    // 会话.
                    int type = data.getIntExtra("type", 4);
                    mType = String.valueOf(type);
                    mTVMessageType.setText(type == 4 ? "会话" : "短信");
                }
            } else if (requestCode == REQUEST_CODE_LOCAL) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    // Turns the picked content URI into a file path, shows it as a photo and
                    // queues that same path for upload.
                    mTimingPhotosAdapter.addPhoto(TimingUtils.getInstance().getRealPathFromUri(TimingEditActivity.this, selectedImage.toString()));
                    mList.add(new File(TimingUtils.getInstance().getRealPathFromUri(TimingEditActivity.this, selectedImage.toString())));
                    mTimingPhotosAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == REQUEST_CODE_CAMERA) { // 拍照
                // The camera wrote to cameraFile through EXTRA_OUTPUT, so the returned intent is
                // not read; cameraFile must still be the one set in selectPicFromCamera.
                mTimingPhotosAdapter.addPhoto(cameraFile.getAbsolutePath());
                mList.add(cameraFile.getAbsoluteFile());
                mTimingPhotosAdapter.notifyDataSetChanged();
            }
        } else {
            // Only the first selected contact is used, taking both its id and its name.
            if (requestCode == TO_SEARCH_TIMING_BY_CONTACT && data != null) {
                ArrayList<SelectedEmp> list = data.getParcelableArrayListExtra("select_contact_result");
                if (list != null && list.size() > 0) {
                    mId = (list.get(0).id);
                    String name = list.get(0).name;
                    mTVName.setText(name);
                }
            }
        }
    }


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

    /**
     * 照相获取图片
     */
    protected void selectPicFromCamera() {
        // Without external storage, a toast is shown and no camera is launched.
        if (!EaseCommonUtils.isExitsSdcard()) {
            PromptUtils.showToast(TimingEditActivity.this, getResources().getString(R.string.sd_card_does_not_exist));
            return;
        }

        // Name is the current chat user plus the current millis with a .jpg suffix, under external
        // storage at /suyan/image/. mkdirs creates that folder when it is missing.
        cameraFile = new File(Environment.getExternalStorageDirectory().getPath() + "/suyan/image/", EMClient.getInstance().getCurrentUser() + System.currentTimeMillis() + ".jpg");
        cameraFile.getParentFile().mkdirs();
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), REQUEST_CODE_CAMERA);
    }

    private void startRecord() {
        // Shows the recording panel and hides delete until the record button stops it.
        mFrameLayout.setVisibility(View.VISIBLE);
        mVoiceLineView.setVisibility(View.VISIBLE);
        mTVDelete.setVisibility(View.GONE);
        // A recorder is created only when none exists. MediaRecorder needs this call order: audio
        // source, then output format, then encoder.
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
        }
        // Each recording gets a new millis-named file in the app's internal files directory; the
        // recorder writes AMR_NB data to it.
        mFile = new File(getFilesDir(), "录音" + System.currentTimeMillis() + ".mp3");
        if (!mFile.exists()) {
            try {
                mFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mMediaRecorder.setOutputFile(mFile.getAbsolutePath());
        // Recording is capped at 600000 ms, which is 10 minutes. Output file and duration must be
        // set before prepare.
        mMediaRecorder.setMaxDuration(600000);
        try {
            mMediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mMediaRecorder.start();
        isAlive = true;
        //开辟一个子线程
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
     * A no-argument Handler uses the looper of the thread that creates it, here the one
     * constructing the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            double ratio;
            double i;
            if (mMediaRecorder != null) {
                // getMaxAmplitude gives the peak since the previous call, scaled here to decibels
                // above 100. An amplitude of 10000 gives ratio 100 and 40. The 16-bit peak 32767
                // gives about 50. An amplitude of 100 or less gives 0.
                ratio = mMediaRecorder.getMaxAmplitude() / 100.0;
                if (ratio > 1) {
                    i = 20 * Math.log10(ratio);
                } else {
                    i = 0.0;
                }
                mVoiceLineView.setVolume((int) (i));
            }
        }
    };

    @Override
    protected void onDestroy() {
        // A recording still running when the screen closes ends the volume thread and releases the
        // recorder without calling stop, so that file is never attached.
        if (mMediaRecorder != null) {
            isAlive = false;
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        super.onDestroy();
    }
}
