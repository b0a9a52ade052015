/*
 * Collects a bug report or suggestion, with text and optional pictures, and submits it through
 * FileUploadHelper. onCreate reads an optional screenshot path from the launching intent, wires
 * the views, then fills the reporter's name, department and company from the local contact store.
 * Pictures live in mPicList, which is shared by reference with PicGridViewAdapter: the activity
 * adds and removes entries and calls notifyDataSetChanged, while the adapter only reads the list.
 * The list ends with one PIC_ADD tile, and each insertion places new pictures before it.
 * Submitting checks the text, the network and the total picture size, and the upload callback
 * shows and hides a loading dialog.
 */
package cn.zenbevo.cmss.mcoa.feedback;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.network.AppBaseApiCallback;
import cn.zenbevo.cmss.lib.utils.NetworkUtils;
import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.utils.permission.IPermissionListener;
import cn.zenbevo.cmss.lib.utils.permission.PermissionUtils;
import cn.zenbevo.cmss.lib.view.ContainsEmojiEditText;
import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.app.BaseActivity;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactEmployeeInfo;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactOrganizationInfo;
import cn.zenbevo.cmss.mcoa.contact.processor.ContactSqlLiteProcessor;
import cn.zenbevo.cmss.mcoa.helper.FileUploadHelper;
import cn.zenbevo.cmss.mcoa.work.ui.view.LoadingDialog;

import com.google.gson.JsonObject;
import com.zendarel.uem.amberio.UEMAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

/**
 * 意见反馈
 */

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    /* bug反馈或意见反馈 */
    private final int FEEDBACK_BUG = 0x0010;
    /**
     * Both type constants are stored in mFeedbackType, and the submit path maps them to the
     * category label sent with the feedback.
     */
    private final int FEEDBACK_OPINION = 0x0011;
    /**
     * Values of a FeedbackPic's type: PIC_SHOW marks a picture loaded from its file path, and
     * PIC_ADD marks the trailing add tile, which the adapter draws with a fixed icon and
     * getFeedbackPics skips.
     */
    public static final int PIC_SHOW = 0;      //显示的图片
    public static final int PIC_ADD = 2;       //添加按钮
    private ImageView mBackView;
    /* 两个反馈类型的按钮 */
    private Button mFeedbackBug;
    private Button mFeedbackOpinion;
    // 截屏的图片
    private FeedbackPic mScreenshotImage;

    /* 反馈人信息 */
    private TextView mReporterName;
    private TextView mCompany;
    private TextView mDepartment;

    /* 反馈字数 */
    private TextView mOpinionLength;
    /* 提交 按钮 */
    private TextView mSubmit;

    /* 展示反馈图片的gridView */
    private GridView mPicGridView;
    /* 图片的相关内容 */
    private PicGridViewAdapter mGridViewAdapter;
    /* 图片的集合。最后一个添加需要的图标 */
    private ArrayList<FeedbackPic> mPicList = new ArrayList<>();
    /* 当前反馈的信息类型(bug或意见) */
    private int mFeedbackType;
    /**
     * Its text length drives mOpinionLength, and its trimmed text must be non-empty before a
     * submit is attempted.
     */
    private ContainsEmojiEditText mOpinion;
    /* loading */
    private LoadingDialog mLoadingDialog;
    /*  当前用户 */
    private ContactEmployeeInfo mMeInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Must run before initViews, because initPicList inside it adds the screenshot to the grid
        // only if this step has already set mScreenshotImage.
        getIntentData();
        initViews();
        initData();
    }

    /**
     * 获取截屏的图片
     */
    private void getIntentData() {
        // The screenshot is optional: with no extras or an empty imagePath, mScreenshotImage stays
        // null and the grid starts with only the add tile.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String path = bundle.getString("imagePath");
            if (!TextUtils.isEmpty(path)) {
                mScreenshotImage = new FeedbackPic();
                mScreenshotImage.setFilePath(path);
                mScreenshotImage.setType(FeedbackActivity.PIC_SHOW);
            }
        }
    }

    private void initViews() {
        mBackView = findViewById(R.id.iv_back);
        mBackView.setOnClickListener(this);
        mFeedbackBug = findViewById(R.id.btn_feedback_bug);
        mFeedbackOpinion = findViewById(R.id.btn_feedback_opinion);
        // Called only after both buttons are found, because it restyles them; the form starts in
        // bug mode.
        setFeedbackType(FEEDBACK_BUG);
        mFeedbackBug.setOnClickListener(this);
        mFeedbackOpinion.setOnClickListener(this);
        mReporterName = findViewById(R.id.tv_reporter);
        mDepartment = findViewById(R.id.tv_department);
        mCompany = findViewById(R.id.tv_company);

        mOpinionLength = findViewById(R.id.tv_opinion_account);
        mSubmit = findViewById(R.id.tv_submit);
        mSubmit.setOnClickListener(this);

        mPicGridView = findViewById(R.id.grv_feedback_pics);
        mOpinion = findViewById(R.id.et_opinion);
        mOpinion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the character count against a limit of 1000, e.g. typing abc gives 3/1000;
                // the count is the raw String length, untrimmed.
                if (TextUtils.isEmpty(s.toString())) {
                    mOpinionLength.setText("0/1000");
                } else {
                    mOpinionLength.setText(s.toString().length() + "/1000");
                }
            }
        });


        mGridViewAdapter = new PicGridViewAdapter(this, mPicList, new FeedbackPicClickListener() {
            @Override
            public void onPicClick(View view, int position) {
                // Only the last tile, which is the add tile, opens the picker; taps on existing
                // pictures do nothing here.
                if (position == mPicList.size() - 1) {
                    PermissionUtils.requestPermission(FeedbackActivity.this, new String[]{
                            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, new IPermissionListener() {
                        @Override
                        public void onAllGranted() {
                            // Asks for at most 10 minus the current list size, and that size
                            // counts the add tile, so with a screenshot plus the add tile (size 2)
                            // up to 8 photos can be picked; the selection comes back in
                            // onActivityResult.
                            PhotoPicker.builder().setPhotoCount(10 - mPicList.size()).setShowCamera(true).start(getActivity(), 233);
                        }

                        @Override
                        public void onSomeGranted(String[] permissions) {

                        }

                        @Override
                        public void onDenied(String[] permissions) {

                        }
                    });
                }
            }

            @Override
            public void onPicRemove(View view, int position) {
                // Removal shifts later entries left; the adapter hides the remove icon on the last
                // position, so the add tile cannot be removed from the grid.
                mPicList.remove(position);
                mGridViewAdapter.notifyDataSetChanged();
            }
        });
        // Fills mPicList before the adapter is attached, so the first layout already shows the
        // screenshot and the add tile.
        initPicList();
        mPicGridView.setAdapter(mGridViewAdapter);
    }

    private void initData() {
        // Looks up the reporter by the saved user id; if no employee is found, the labels keep
        // their layout text and mMeInfo stays null when it is passed to the submit call.
        mMeInfo = ContactSqlLiteProcessor.getInstance().getEmployeeById(getSavedUserId());
        if (mMeInfo != null) {
            mReporterName.setText(mMeInfo.getName());
            mDepartment.setText(mMeInfo.getDepartmentName());
            // The company is the parent organisation of the employee's department: the department
            // id leads to its parentId, and that id leads to the organisation whose name is shown.
            ContactOrganizationInfo organizationInfo = ContactSqlLiteProcessor.getInstance().getOrganizationByOrgId(mMeInfo.getDepartmentId());
            if (organizationInfo != null) {
                int companyId = organizationInfo.getParentId();
                ContactOrganizationInfo companyOrganizationInfo = ContactSqlLiteProcessor.getInstance().getOrganizationByOrgId(companyId);
                if (companyOrganizationInfo != null && !TextUtils.isEmpty(companyOrganizationInfo.getOrgName())) {
                    mCompany.setText(companyOrganizationInfo.getOrgName());
                    return;
                }
            }
            // Reached when the department or its parent is missing, or the parent has an empty
            // name; a successful lookup returns early above.
            mCompany.setText("示例单位");
        }
    }

    /**
     * 初始化图片集合的末尾Icon
     */
    private void initPicList() {
        if (mScreenshotImage != null) {
            mPicList.add(mScreenshotImage);
        }
        FeedbackPic mFeedbackPic = new FeedbackPic();
        mFeedbackPic.setType(PIC_ADD);
        mPicList.add(mFeedbackPic);
    }

    /**
     * 设置当前反馈的类型
     *
     * @param type bug or 意见
     */
    private void setFeedbackType(int type) {
        // The type is recorded before restyling; a value matching neither constant is stored but
        // leaves both buttons unchanged.
        mFeedbackType = type;
        if (FEEDBACK_BUG == type) {
            mFeedbackBug.setBackgroundResource(R.drawable.bg_shape_round_red);
            mFeedbackBug.setTextColor(getResources().getColor(R.color.white));
            mFeedbackOpinion.setBackgroundResource(R.drawable.bg_shape_round_white);
            mFeedbackOpinion.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (FEEDBACK_OPINION == type) {
            mFeedbackBug.setBackgroundResource(R.drawable.bg_shape_round_white);
            mFeedbackBug.setTextColor(getResources().getColor(R.color.colorPrimary));
            mFeedbackOpinion.setBackgroundResource(R.drawable.bg_shape_round_red);
            mFeedbackOpinion.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * 添加图片
     *
     * @param filePath 图片path
     */
    public void addScreenshotPic(String filePath) {
        // The size includes the add tile, so a list of up to 9 entries accepts another picture;
        // e.g. 8 pictures plus the add tile is 9, and the new picture makes it 10.
        if (mPicList.size() > 9) {
            PromptUtils.showToast(this, "图片不可超过9张");
        } else {
            try {
                // Takes the add tile off the end, appends the picture, then puts the add tile back
                // so it stays last.
                FeedbackPic addPic = mPicList.get(mPicList.size() - 1);
                mPicList.remove(mPicList.size() - 1);
                FeedbackPic feedbackPic = new FeedbackPic();
                feedbackPic.setFilePath(filePath);
                feedbackPic.setType(PIC_SHOW);
                mPicList.add(feedbackPic);
                mPicList.add(addPic);
                mGridViewAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, and the request code is not compared.
        if (-1 == resultCode && data != null) {
            ArrayList<String> list = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // This limit also counts the add tile: with one screenshot plus the add tile (size 2),
            // 8 selected photos give 10 and are accepted, while 9 give 11 and the whole selection
            // is rejected.
            if (mPicList.size() + list.size() > 10) {
                PromptUtils.showToast(this, "图片不可超过9张");
            } else {
                if (list.size() > 0) {
                    // Uses the same ordering as addScreenshotPic: the add tile is removed, the
                    // selections are appended in picker order, and the add tile is restored at the
                    // end.
                    FeedbackPic addPic = mPicList.get(mPicList.size() - 1);
                    mPicList.remove(mPicList.size() - 1);
                    for (String filePath : list) {
                        FeedbackPic feedbackPic = new FeedbackPic();
                        feedbackPic.setFilePath(filePath);
                        feedbackPic.setType(PIC_SHOW);
                        mPicList.add(feedbackPic);
                    }
                    mPicList.add(addPic);
                    mGridViewAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Reports the click to UEMAgent before the view is handled.
        UEMAgent.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_feedback_bug:
                if (mFeedbackType != FEEDBACK_BUG) {
                    setFeedbackType(FEEDBACK_BUG);
                }
                break;
            case R.id.btn_feedback_opinion:
                if (mFeedbackType != FEEDBACK_OPINION) {
                    setFeedbackType(FEEDBACK_OPINION);
                }
                break;
            case R.id.tv_submit:
                hideSoftInput();
                // Validation uses the trimmed text, but the text passed to submitFeedback below is
                // the untrimmed text.
                String content = mOpinion.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    PromptUtils.showToast(FeedbackActivity.this, "反馈意见不可为空");
                    return;
                }
                // The checks run in order (text, network, picture size), and each failure shows a
                // toast and returns before any upload.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    PromptUtils.showToast(FeedbackActivity.this, "网络连接不可用，请检查网络");
                    return;
                }
                // Is null when the list holds only the add tile; isOverlarge treats null as within
                // the limit.
                List<File> pics = getFeedbackPics();
                if (isOverlarge(pics)) {
                    PromptUtils.showToast(FeedbackActivity.this, "图片总体大小不可超过10M");
                    return;
                }
                // Sends the reporter, the company label as displayed, a category label chosen from
                // mFeedbackType, the text and the pictures; the callback shows the loading dialog
                // in onBegin and hides it in onEnd, and it closes the screen only on success.
                FileUploadHelper.getInstance().submitFeedback(FeedbackActivity.this, mMeInfo,
                        mCompany.getText().toString().trim(), mFeedbackType == FEEDBACK_BUG ? "BUG反馈" : "优化意见",
                        mOpinion.getText().toString(), pics, new AppBaseApiCallback<JsonObject>() {
                            @Override
                            public void onBegin() {
                                super.onBegin();
                                popLoadingDialog(true);
                            }

                            @Override
                            public void onSuccess1(String code, String message) {
                                super.onSuccess1(code, message);
                                PromptUtils.showToast(FeedbackActivity.this, "提交成功");
                                finish();
                            }

                            @Override
                            public void onFailure(String code, String message) {
                                super.onFailure(code, message);
                                PromptUtils.showToast(FeedbackActivity.this, "提交失败，请稍后重试");
                            }

                            @Override
                            public void onEnd() {
                                super.onEnd();
                                popLoadingDialog(false);
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Sums the file lengths in bytes and rejects totals above 10 MiB (10,485,760 bytes); a null or
     * empty list passes.
     */
    private boolean isOverlarge(List<File> pics) {
        if (pics != null && pics.size() != 0) {
            long sizes = 0;
            for (File file : pics) {
                sizes += file.length();
            }
            return sizes > 1024 * 1024 * 10;
        }

        return false;
    }

    /**
     * Description: 获取图片文件的集合
     */
    private List<File> getFeedbackPics() {
        // Walks every entry except the last, which is the add tile, and keeps only files that
        // exist; it returns null rather than an empty list when no picture entries are present.
        List<File> pics = null;
        if (mPicList.size() > 1) {
            pics = new ArrayList<>();
            for (int i = 0; i < mPicList.size() - 1; i++) {
                FeedbackPic feedbackPic = mPicList.get(i);
                File file = new File(feedbackPic.getFilePath());
                if (file != null && file.exists()) {
                    pics.add(file);
                }
            }
        }
        return pics;
    }

    /**
     * Creates the dialog on first use and reuses it afterwards, so onBegin and onEnd act on the
     * same instance.
     */
    private void popLoadingDialog(boolean show) {
        if (null == mLoadingDialog) {
            mLoadingDialog = new LoadingDialog(this, R.style.dialog);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        if (show) {
            mLoadingDialog.show();
        } else {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Any exception while hiding the keyboard is printed and ignored, so the submit handling
     * continues.
     */
    private void hideSoftInput() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(mOpinion.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
