/*
 * Shows one saved (collected) chat item passed in as the "collectionBean" extra. setData fills a
 * header (title, date, avatar, label) and then shows one body section chosen by messageType: text,
 * location, image, video or file. Tapping the image, location, video or file section opens a
 * viewer, a map, a player, or a local file or download screen. The label can be edited through
 * EditLabelActivity, and a popup menu can cancel the collection through the API. Every exit path
 * returns RESULT_OK with an "isRefresh" flag, which tells the caller whether the label changed or
 * the item was removed.
 */
package com.easemob.easeui.ui.custom.activities;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.easemob.easeui.R;
import com.easemob.easeui.api.APIService;
import com.easemob.easeui.api.ResponseBean;
import com.easemob.easeui.api.RetrofitClient;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.model.AddressBean;
import com.easemob.easeui.model.CollectionBean;
import com.easemob.easeui.model.SaveResultBean;
import com.easemob.easeui.ui.EaseBaiduMapActivity;
import com.easemob.easeui.ui.EaseBaseActivity;
import com.easemob.easeui.ui.EaseShowBigImageActivity;
import com.easemob.easeui.ui.EaseShowVideoActivity;
import com.easemob.easeui.utils.EaseSmileUtils;
import com.easemob.easeui.utils.EaseUserUtils;
import cn.zendarel.worldcup.utils.GlideCircleTransform;
import com.easemob.easeui.utils.ScreenUtil;
import com.easemob.easeui.utils.StringUtils;
import com.easemob.easeui.utils.TimeUtils;
import com.google.gson.Gson;
import com.hyphenate.util.DateUtils;
import com.hyphenate.util.FileUtils;
import com.hyphenate.util.TextFormater;
import com.zendarel.uem.amberio.UEMAgent;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

/**
 * 类描述：收藏详情
 */
public class CollectionDetailActivity extends EaseBaseActivity implements View.OnClickListener {

    TextView mTitle;
    ImageView mImageView;
    TextView mTVDate;
    LinearLayout mLLLabel;
    ImageView mIVAvatar;
    TextView mTVLabel;
    LinearLayout mLLImage;
    ImageView mIVImage;
    LinearLayout mLLLocation;
    TextView mTVAddress;
    RelativeLayout mLLVideo;
    ImageView mIVVideo;
    TextView mTextViewSize;
    TextView mTextViewLength;
    LinearLayout mLLVoice;
    LinearLayout mLLFile;
    TextView mTVFileName;
    TextView mTVFileSize;
    TextView mTVFileTime;
    LinearLayout mLLText;
    TextView mTVText;
    PopupWindow popupWindow;
    private CollectionBean mCollectionBean;
    /**
     * Set to true once the label is edited or the collection is cancelled, and sent back as the
     * "isRefresh" result extra.
     */
    private boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_detail);
        // Every later method reads this bean.
        mCollectionBean = (CollectionBean) getIntent().getSerializableExtra("collectionBean");
        initView();
        initEvent();
        setData();
    }

    private void initView() {
        findView();
    }

    private void setData() {
        // An empty label shows an "add a label" prompt in its place.
        mTVLabel.setText(TextUtils.isEmpty(mCollectionBean.getLabelName()) ? "点击添加标签" : mCollectionBean.getLabelName());
        EaseUser userInfo = EaseUserUtils.getUserInfo(mCollectionBean.getLoginName());
        mTVDate.setText(TimeUtils.millisToStringDate(StringUtils.getLongSafely(mCollectionBean.getUpdateTime()),"yyyy-MM-dd"));
        mTitle.setText(mCollectionBean.getName());
        // The avatar is cropped to a circle. While it loads, a sex value of 2 shows the female
        // icon and anything else the male icon.
        Glide.with(this).load(mCollectionBean.getHeadImageUrl()).transform(new BitmapTransformation[]{new GlideCircleTransform(this)})
                .placeholder(userInfo.getSex() == 2? R.drawable.icon_female:R.drawable.icon_male).into(mIVAvatar);

        final Gson gson = new Gson();
        // Only the section for this type is made visible. Type 4 hides the voice section, and
        // unknown types show no body.
        switch (mCollectionBean.getMessageType()) {
            case 0:
                //文本
                mLLText.setVisibility(View.VISIBLE);
                Spannable span = EaseSmileUtils.getSmiledText(this, mCollectionBean.getMessageContent());
                mTVText.setText(span, TextView.BufferType.SPANNABLE);
                break;
            case 1:
                //位置
                mLLLocation.setVisibility(View.VISIBLE);
                // Location content is stored as JSON and parsed into an AddressBean. If parsing
                // yields null, the address stays blank.
                AddressBean addressBean = gson.fromJson(mCollectionBean.getMessageContent(),AddressBean.class);
                if (addressBean != null) {
                    mTVAddress.setText(addressBean.getAddress());
                }
                break;
            case 2:
                //图片
                mLLImage.setVisibility(View.VISIBLE);
                String proportion = mCollectionBean.getProportion();
                String [] array = proportion.split(":");
                ViewGroup.LayoutParams layoutParams = mLLImage.getLayoutParams();
                layoutParams.width = ScreenUtil.getScreenWidth(this) - 20;
                if(array != null && array.length == 2){
                    // The height follows the stored "w:h" proportion, multiplied before dividing
                    // so integer math keeps precision. With a 1080 px screen and "16:9", the width
                    // is 1060 and the height is 1060*9/16 = 596. Without exactly two parts, 4:3 is
                    // used (795).
                    layoutParams.height = (ScreenUtil.getScreenWidth(this) - 20) * Integer.valueOf(array[1])/Integer.valueOf(array[0]);
                }else{
                    layoutParams.height = (ScreenUtil.getScreenWidth(this) - 20) * 3/4;
                }
                Glide.with(this).load(mCollectionBean.getAddress()).placeholder(R.drawable.def_image_shape).into(mIVImage);
                break;
            case 3:
                //视频
                mLLVideo.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams2 = mLLVideo.getLayoutParams();
                layoutParams2.width = ScreenUtil.getScreenWidth(this) - 20;
                // Video always uses a fixed 4:3 box at the same width as images.
                layoutParams2.height = (ScreenUtil.getScreenWidth(this) - 20) * 3/4;
                Glide.with(this).load(mCollectionBean.getThumbnailAddress()).placeholder(R.drawable.def_image_shape).into(mIVVideo);
                // Duration is shown as time text, or left blank when empty.
                mTextViewLength.setText(TextUtils.isEmpty(mCollectionBean.getDuration()) ? "" : DateUtils.toTime(Integer.valueOf(mCollectionBean.getDuration())));
                // An empty size counts as "0" before it is formatted as a data size.
                String size = TextFormater.getDataSize(Integer.valueOf(TextUtils.isEmpty(mCollectionBean.getSize()) ? "0" : mCollectionBean.getSize()));
                mTextViewSize.setText(size);
                break;
            case 4:
                //录音
                mLLVoice.setVisibility(View.GONE);
                break;
            case 5:
                //文件
                mLLFile.setVisibility(View.VISIBLE);
                mTVFileName.setText(mCollectionBean.getFileName());
                mTVFileSize.setText(StringUtils.getKBDataSize(StringUtils.getLongSafely(mCollectionBean.getSize())));
                // The file row shows only month and day, while the header date includes the year.
                mTVFileTime.setText( TimeUtils.millisToStringDate(StringUtils.getLongSafely(mCollectionBean.getUpdateTime()),"MM-dd"));
                break;
            default:
                break;
        }
    }

    private void findView() {
        mTVDate = (TextView) findViewById(R.id.tv_date);
        mIVAvatar = (ImageView) findViewById(R.id.avatar);
        mTitle = (TextView) findViewById(R.id.tv_name);
        mImageView = (ImageView) findViewById(R.id.iv_right);
        mLLLabel = (LinearLayout) findViewById(R.id.ll_label);
        mTVLabel = (TextView) findViewById(R.id.tv_label);
        mLLImage = (LinearLayout) findViewById(R.id.ll_image);
        mLLImage.setOnClickListener(this);
        mIVImage = (ImageView) findViewById(R.id.iv_image);
        mLLLocation = (LinearLayout) findViewById(R.id.ll_location);
        mLLLocation.setOnClickListener(this);
        mTVAddress = (TextView) findViewById(R.id.tv_location);
        mLLVideo = (RelativeLayout) findViewById(R.id.ll_video);
        mLLVideo.setOnClickListener(this);
        mIVVideo = (ImageView) findViewById(R.id.iv_video);
        mTextViewSize = (TextView) findViewById(R.id.chatting_size_iv);
        mTextViewLength = (TextView) findViewById(R.id.chatting_length_iv);
        mLLVoice = (LinearLayout) findViewById(R.id.ll_voice);
        mLLVoice.setOnClickListener(this);
        mLLFile = (LinearLayout) findViewById(R.id.ll_file);
        mLLFile.setOnClickListener(this);
        mTVFileName = (TextView) findViewById(R.id.tv_file_name);
        mTVFileSize = (TextView) findViewById(R.id.tv_file_size);
        mTVFileTime = (TextView) findViewById(R.id.tv_file_time);
        mLLText = (LinearLayout) findViewById(R.id.ll_text);
        mLLText.setOnClickListener(this);
        mTVText = (TextView) findViewById(R.id.tv_text);
    }

    @Override
    public void onClick(View view) {
        // The tap is reported to UEMAgent before being handled.
        UEMAgent.onClick(view);
        int id = view.getId();
        if (id == R.id.ll_image) {
            Intent intent = new Intent(this, EaseShowBigImageActivity.class);
            String remotePath = mCollectionBean.getAddress();
            String localAddress = mCollectionBean.getLocalAddress();
            File file = new File(localAddress);
            // If the local copy exists, the viewer gets its URI. If not, it gets the remote path
            // plus the local address so it can fetch the image itself.
            if (file.exists()) {
                intent.putExtra("uri", Uri.fromFile(file));
                intent.putExtra("fileName", mCollectionBean.getFileName());
            } else {
                intent.putExtra("remotepath", remotePath);
                intent.putExtra("localAddress", localAddress);
                intent.putExtra("fileName", mCollectionBean.getFileName());
            }
            startActivity(intent);
        }else if (id == R.id.ll_location) {
            // Does nothing when the content is empty or does not parse to an AddressBean.
            if(!TextUtils.isEmpty(mCollectionBean.getMessageContent())){
                AddressBean addressBean = new Gson().fromJson(mCollectionBean.getMessageContent(),AddressBean.class);
                if(addressBean != null){
                    Intent intent = new Intent(this, EaseBaiduMapActivity.class);
                    // 位置消息
                    intent.putExtra("latitude", addressBean.getLatitude());
                    intent.putExtra("longitude", addressBean.getLongitude());
                    intent.putExtra("address", addressBean.getAddress());
                    startActivity(intent);
                }
            }
        }else if (id == R.id.ll_video) {
            Intent intent = new Intent(this, EaseShowVideoActivity.class);
            intent.putExtra("localpath", mCollectionBean.getLocalAddress());
            intent.putExtra("remotepath", mCollectionBean.getAddress());
            startActivity(intent);
        }else if (id == R.id.ll_voice) {

        }else if (id == R.id.ll_file) {
            String remotePath = mCollectionBean.getAddress();
            // The local file path is the base file path plus messageId + "_" + fileName. For
            // example, message "m1" with "a.pdf" gives base + "m1_a.pdf", so two files with the
            // same name from different messages do not collide.
            String fileLocalPath = StringUtils.getBaseFilePath()+mCollectionBean.getMessageId()+"_"+mCollectionBean.getFileName();
            File file = new File(fileLocalPath);
            if (file != null && file.exists()) {
                // If EaseUserUtils supplies a save class, an existing local file goes to that
                // screen by path. Otherwise it is opened directly.
                if (EaseUserUtils.getYunPanSaveClass() != null) {
                    Intent yunPanSavIntent = new Intent(this,EaseUserUtils.getYunPanSaveClass());
                    yunPanSavIntent.putExtra("filePath", fileLocalPath);
                    startActivity(yunPanSavIntent);
                } else {
                    // 打开文件
                    FileUtils.openFile(file, this);
                }
            } else {
                // No local copy: DownloadFileActivity gets the same computed local path, the size
                // and the share secret needed to fetch it.
                Intent downloadIntent = new Intent(this, DownloadFileActivity.class);
                downloadIntent.putExtra("title", "文件");
                downloadIntent.putExtra("fileName", mCollectionBean.getFileName());
                downloadIntent.putExtra("size", StringUtils.getLongSafely(mCollectionBean.getSize()));
                downloadIntent.putExtra("localPath", fileLocalPath);
                downloadIntent.putExtra("shareSecret", mCollectionBean.getShareSecret());
                downloadIntent.putExtra("remotePath", remotePath);
                startActivity(downloadIntent);
            }
        }
    }

    private void initEvent() {
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                showPopUp(view);
            }
        });
        mLLLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                Intent intent = new Intent(CollectionDetailActivity.this, EditLabelActivity.class);
                intent.putExtra("msgId", mCollectionBean.getMessageId());
                intent.putExtra("label", mCollectionBean.getLabelName());
                // Request code 0. onActivityResult checks only resultCode, since this is the only
                // request this screen makes.
                startActivityForResult(intent, 0);
            }
        });
    }

    private void showPopUp(View v) {
        View view = View.inflate(this, R.layout.pop_menu_for_colltetion, null);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                cancelCollection();
                if (popupWindow != null)
                    popupWindow.dismiss();
            }
        });
        // A new popup is built on every tap, and its only action cancels the collection.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // Focusable plus outside-touchable lets a tap outside, or the back key, close the menu.
        popupWindow.setOutsideTouchable(true);
        //必须设置BackgroundDrawable后setOutsideTouchable(true)才会有效
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //获取控件在屏幕上的位置信息
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Drops down from the anchor icon.
        popupWindow.showAsDropDown(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful edit updates both the bean and the view, so the shown label and any later
        // edit start from the new text.
        if (resultCode == RESULT_OK) {
            isRefresh = true;
            String label = data.getStringExtra("label");
            mCollectionBean.setLabelName(label);
            mTVLabel.setText(label);
        }
    }

    private void cancelCollection() {
        if(mCollectionBean != null){
            // The request runs on the io scheduler and its callbacks arrive on the main thread, so
            // dialogs, toasts and finish are called from the UI thread.
            APIService mAPIService = RetrofitClient.builderRetrofit().create(APIService.class);
            mAPIService.cancelCollectMessage(mCollectionBean.getMessageId())
                    .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ResponseBean<SaveResultBean>>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            // The loading dialog is shown before the request starts and dismissed
                            // on completion or error.
                            showLoadingDialog();
                        }

                        @Override
                        public void onCompleted() {
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request only closes the dialog and shows no message.
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onNext(ResponseBean<SaveResultBean> response) {
                            // On success the page closes at once with isRefresh true, so the
                            // caller can reload its list. A server-side failure shows a toast and
                            // the page stays open.
                            if (response.isSuccess()) {
                                Toast.makeText(CollectionDetailActivity.this,getString(R.string.cancel_success),Toast.LENGTH_SHORT).show();
                                isRefresh = true;
                                setResult(RESULT_OK, new Intent().putExtra("isRefresh",isRefresh));
                                finish();
                            } else {
                                Toast.makeText(CollectionDetailActivity.this,getString(R.string.cancel_fail),Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    @Override
    public void back(View view) {
        // The result is set before the base class handles the title-bar back, so it is in place
        // before the page closes.
        setResult(RESULT_OK,new Intent().putExtra("isRefresh",isRefresh));
        super.back(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // The back key sets the same result as the title-bar back and consumes the event. Other
        // keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK, new Intent().putExtra("isRefresh",isRefresh));
            finish();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

}
