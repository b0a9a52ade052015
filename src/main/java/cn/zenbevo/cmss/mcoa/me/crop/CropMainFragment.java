/*
 * Lets the user change either their avatar or their top background image, depending on a mode read
 * from the hosting CropMainActivity. A tap on one of eight preset grid cells sends that preset's
 * server URL straight to putInfo. A camera or gallery picture delivered through the superclass's
 * selection listener, or a portrait bitmap returned by PkSdk and saved as a JPEG, first goes
 * through uploadHead, whose returned fileUrl is then passed to putInfo. After a successful update
 * the current user's row in the local contact database is changed too and the activity finishes.
 * Every request shares one lazily built loading dialog through popLoadingDialog.
 */
package cn.zenbevo.cmss.mcoa.me.crop;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenbevo.cmss.auth.api.RetryLogin;
import cn.zenbevo.cmss.lib.network.AppBaseApiCallback;
import cn.zenbevo.cmss.lib.network.AppBaseSubscriber;
import cn.zenbevo.cmss.lib.network.RetrofitManager;
import cn.zenbevo.cmss.lib.utils.FileUtils;
import cn.zenbevo.cmss.lib.utils.JsonUtils;
import cn.zenbevo.cmss.lib.utils.Logger;
import cn.zenbevo.cmss.lib.utils.OkHttpUtils;
import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.network.AppBaseResponse;
import cn.zenbevo.cmss.lib.utils.RxHelper;
import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.mcoa.Config;
import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.api.AppApiService;
import cn.zenbevo.cmss.mcoa.contact.processor.ContactSqlLiteProcessor;
import cn.zenbevo.cmss.mcoa.me.adapters.GridViewAdapter;
import cn.zenbevo.cmss.mcoa.me.entity.PicEntity;
import cn.zenbevo.cmss.mcoa.me.listener.PicClickListener;
import cn.zenbevo.cmss.mcoa.work.ui.view.LoadingDialog;
import cn.zendarel.pk.PkSdk;
import cn.zendarel.pk.entrance.OnPkCallBack;
import cn.zendarel.pk.view.bean.HandleConfig;

import com.google.gson.JsonObject;
import com.zendarel.uem.amberio.UEMAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

/**
 * Must be hosted by CropMainActivity, because initViews casts getActivity() to that class to read
 * the mode.
 */
public class CropMainFragment extends PictureSelectFragment {

    public static final String SET_MODE = "set_mode";
    public static int CAMERA_REQUEST_CODE = 1;
    public static int GALLERY_REQUEST_CODE = 2;
    public static int CROP_REQUEST_CODE = 3;

    /**
     * Containers for the three entry points: camera, gallery and the PkSdk portrait generator;
     * initEvents attaches their click handlers.
     */
    FrameLayout mTakePhoto;
    FrameLayout mSelectPicture;
    FrameLayout mSelectCartoonPicture;
    private ImageView mBackView;
    private TextView mTopTittle;
    private TextView mDefaultHint;
    private GridView mGridView;
    /**
     * Backing list shared with mGridViewAdapter. bindData fills it with eight drawable URIs, so
     * grid position n lines up with index n of mTopBgsDefault and mPhotosDefault.
     */
    private ArrayList<PicEntity> mPicEntities = new ArrayList<>();
    private GridViewAdapter mGridViewAdapter;
    /**
     * Created on first use by popLoadingDialog and reused for every later request, so one instance
     * is shown and dismissed throughout.
     */
    private LoadingDialog mLoadingDialog;
    private final String SET_TOP_BG = "set_top_bg";
    private final String SET_PHOTO = "set_photo";
    /**
     * Replaced in initViews by the activity's mode. Equality with SET_PHOTO selects the avatar
     * update paths, and any other value selects the background paths.
     */
    private String mSetMode = SET_PHOTO;
    /** The file server of the default pictures (the setting moa.server points it at this machine). */
    private static final String FILES = System.getProperty("moa.server", "http://203.0.113.10:9081") + "/file/v1/files/";
    /**
     * Preset background URLs, read by grid position; a grid tap in background mode sends the entry
     * at the tapped position with update type 4.
     */
    private String[] mTopBgsDefault = {
            FILES + "addressbook20180102175656546O8Y8NzY",
            FILES + "addressbook20180102175656583E1J1sjF",
            FILES + "addressbook20180102175656610A905g87",
            FILES + "addressbook2018010217565663271r172B",
            FILES + "addressbook201801021756566578q00yh4",
            FILES + "addressbook201801021756566769d840R3",
            FILES + "addressbook2018010217565669566EH4Fr",
            FILES + "addressbook201801021756567175znE5q6"
    };
    /**
     * Preset avatar URLs, read by grid position; a grid tap in avatar mode sends the entry at the
     * tapped position with update type 3.
     */
    private String[] mPhotosDefault = {
            FILES + "addressbook201801021756567371F1u1z5",
            FILES + "addressbook20180102175656756Gb551z7",
            FILES + "addressbook20180102175656774on06OEl",
            FILES + "addressbook201801021756567932074kTi",
            FILES + "addressbook20180102175656812TiK2vH1",
            FILES + "addressbook201801021756568299dAvNPN",
            FILES + "addressbook2018010217565684803401B5",
            FILES + "addressbook201801021756568663Pm5g6m"
    };

    /**
     * Takes no arguments, because the mode comes from the host activity in initViews rather than
     * from fragment arguments.
     */
    public static CropMainFragment newInstance() {
        return new CropMainFragment();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_crop_main;
    }

    @Override
    public void initViews(View view) {
        mBackView = view.findViewById(R.id.iv_close);
        mTopTittle = view.findViewById(R.id.tv_top_tittle);
        mDefaultHint = view.findViewById(R.id.tv_default_bg);
        mTakePhoto = view.findViewById(R.id.fl_take_photo);
        mSelectPicture = view.findViewById(R.id.fl_select_picture);
        mSelectCartoonPicture = view.findViewById(R.id.fl_select_cartoon_picture);
        // Read before bindData, which picks the title, the hint text and the cartoon button's
        // visibility from this value.
        mSetMode = ((CropMainActivity) getActivity()).getSetMode();
        // Builds mGridViewAdapter around mPicEntities; this has to come before setAdapter and
        // bindData, which both use the adapter.
        initVariables();
        mGridView = view.findViewById(R.id.grv_bg_default);
        mGridView.setAdapter(mGridViewAdapter);
        bindData();
    }

    /**
     * Wires the selection listener and the four click handlers. Each picture source checks its
     * permissions first, and if they are missing, requests them and does nothing more on that
     * click.
     */
    @Override
    public void initEvents() {
        setOnPictureSelectedListener(new OnPictureSelectedListener() {
            @Override
            public void onPictureSelected(Uri fullPhotoUri, Bitmap bitmap) {
                // Only the encoded path of the Uri is kept, so the scheme and authority are
                // dropped and the path is opened as a plain local file for upload.
                String photoPath = fullPhotoUri.getEncodedPath();
                File file = new File(photoPath);
                // The upload's returned URL is applied as avatar or background according to
                // mSetMode, not according to which button started the selection.
                uploadHead(file);
            }
        });
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                // Leaves without changing anything; only the success callbacks of putInfo finish
                // the activity after an update.
                getActivity().finish();
            }
        });
        mTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                // The camera needs all three permissions. If any is missing, all three are
                // requested together with request code 17, and this click ends without taking a
                // photo.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    // 拍照
                    takePhoto(SET_PHOTO);
                } else {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                            17);
                }
            }
        });
        mSelectPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                // The gallery needs only the two storage permissions; if either is missing, both
                // are requested with request code 18 and nothing is picked on this click.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // 选择本地图片
                    pickFromGallery(SET_TOP_BG);
                } else {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            18);
                }
            }
        });
        // 启动漫画换脸
        mSelectCartoonPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                // Uses the same storage check and request code 18 as the gallery button; storage
                // access matters here because the generated portrait is written to external
                // storage below.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    /**
                     * 换头像
                     */
                    PkSdk.openPkSdk(getActivity(), "YOUR_PK_SDK_APP_KEY", new OnPkCallBack() {
                        // A null bitmap only shows a toast. Otherwise the bitmap is saved as a
                        // JPEG at quality 80 in a hidden folder and the saved file is passed to
                        // uploadHead.
                        @Override
                        public void replacePortrait(Bitmap value) {
                            /**
                             * value: 生成的头像图片
                             */
                            if (value != null) {
                                // A random UUID gives each saved portrait a new name, such as
                                // <uuid>.jpg, so an earlier portrait in the folder is never
                                // overwritten.
                                String folderName = UUID.randomUUID().toString();
                                // The leading dot makes this a hidden folder under the external
                                // storage root. It is created if absent, and the whole flow stops
                                // with a toast if that fails.
                                String thumbFolderPath = Environment.getExternalStorageDirectory() + "/.thumb_image";
                                boolean success = FileUtils.checkAndCreateFolder(thumbFolderPath);
                                if (!success) {
                                    PromptUtils.showToast(getActivity(), "头像目录创建失败,请重试");
                                    return;
                                }
                                String filePath = thumbFolderPath + "/" + folderName + ".jpg";
                                File thumbFile = new File(filePath);
                                // A failure of createNewFile is printed, logged when it carries a
                                // message, and reported with a toast.
                                if (!thumbFile.exists()) {
                                    // 在指定的文件夹中创建文件
                                    try {
                                        thumbFile.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        if (!TextUtils.isEmpty(e.getMessage())) {
                                            Logger.e(TAG, e.getMessage());
                                        }
                                        PromptUtils.showToast(getActivity(), "头像文件创建失败,请重试");
                                    }
                                }
                                // The inner finally closes the stream even when compress or flush
                                // throws, and any such IOException reaches the handlers below.
                                try {
                                    // 将bitmap保存到本地后上传
                                    FileOutputStream out = new FileOutputStream(thumbFile);
                                    boolean compress;
                                    try {
                                        // compress reports an encoding failure by returning false
                                        // rather than throwing, so this flag decides between
                                        // uploading and the failure toast.
                                        compress = value.compress(Bitmap.CompressFormat.JPEG, 80, out);
                                        out.flush();
                                    } finally {
                                        out.close();
                                    }
                                    if (compress) {
                                        uploadHead(thumbFile);
                                    } else {
                                        PromptUtils.showToast(getActivity(), "头像文件创建失败,请重试");
                                    }
                                } catch (FileNotFoundException e) {
                                    // FileNotFoundException is caught before IOException because
                                    // it is a subclass of it; both handlers log the message when
                                    // present and show the same toast.
                                    e.printStackTrace();
                                    if (!TextUtils.isEmpty(e.getMessage())) {
                                        Logger.e(TAG, e.getMessage());
                                    }
                                    PromptUtils.showToast(getActivity(), "头像文件创建失败,请重试");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    if (!TextUtils.isEmpty(e.getMessage())) {
                                        Logger.e(TAG, e.getMessage());
                                    }
                                    PromptUtils.showToast(getActivity(), "头像文件创建失败,请重试");
                                }
                            } else {
                                PromptUtils.showToast(getActivity(), "头像生成失败,请重试");
                            }
                        }

                        // Left empty, so a saved-path report from PkSdk triggers nothing here;
                        // only replacePortrait leads to an upload.
                        @Override
                        public void onSaved(String path) {
                        }

                        // forbiddenShare is the only option set on the builder.
                        @Override
                        public HandleConfig buildHandleConfig() {
                            // 禁止分享功能按钮
                            return new HandleConfig.Builder()
                                    .forbiddenShare()
                                    .build();
                        }
                    });
                } else {
                    // Same request as the gallery button: both storage permissions with request
                    // code 18, and nothing is opened on this click.
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            18);
                }
            }
        });
    }

    /**
     * Builds the grid adapter over mPicEntities. Its click handler maps the tapped position to a
     * preset URL and sends it as update type 3 or 4, depending on mSetMode at the moment of the
     * click.
     */
    private void initVariables() {
        mGridViewAdapter = new GridViewAdapter(getActivity(), mPicEntities, new PicClickListener() {
            @Override
            public void onAttachmentClick(View view, final int position) {
                // Any exception thrown while starting the request, such as an out-of-range
                // position for a preset array of length 8, is only printed.
                try {
                    if (mSetMode.equals(SET_PHOTO)) {
                        // 修改头像
                        putInfo(3, mPhotosDefault[position], new AppBaseApiCallback() {
                            // onBegin shows the shared dialog and the matching onEnd hides it,
                            // bracketing the request.
                            @Override
                            public void onBegin() {
                                super.onBegin();
                                popLoadingDialog(true);
                            }

                            @Override
                            public void onSuccess(Object result) {
                                super.onSuccess(result);
                                // Mirrors the server change in the local contact database under
                                // the avatar_url column, keyed by the user id from preferences
                                // parsed as an int.
                                ContactSqlLiteProcessor.getInstance().updateSingle(Integer.parseInt(getUserId()), "avatar_url", mPhotosDefault[position]);
                                PromptUtils.showToastShort(getActivity(), "头像修改成功");
                                // The activity closes only after success; on failure only a toast
                                // is shown, so the user stays on the screen and can pick again.
                                getActivity().finish();
                            }

                            @Override
                            public void onFailure(String code, String msg) {
                                super.onFailure(code, msg);
                                PromptUtils.showToastShort(getActivity(), "头像修改失败");
                            }

                            @Override
                            public void onEnd() {
                                super.onEnd();
                                popLoadingDialog(false);
                            }
                        });
                    } else {
                        // 修改背景
                        putInfo(4, mTopBgsDefault[position], new AppBaseApiCallback() {
                            @Override
                            public void onBegin() {
                                super.onBegin();
                                popLoadingDialog(true);
                            }

                            @Override
                            public void onSuccess(Object result) {
                                super.onSuccess(result);
                                // Same flow as the avatar branch, but the preset goes to the
                                // top_bg_url column.
                                ContactSqlLiteProcessor.getInstance().updateSingle(Integer.parseInt(getUserId()), "top_bg_url", mTopBgsDefault[position]);
                                PromptUtils.showToastShort(getActivity(), "背景修改成功");
                                getActivity().finish();
                            }

                            @Override
                            public void onFailure(String code, String msg) {
                                super.onFailure(code, msg);
                                PromptUtils.showToastShort(getActivity(), "背景修改失败");
                            }

                            @Override
                            public void onEnd() {
                                super.onEnd();
                                popLoadingDialog(false);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills the screen's texts for the current mode and adds the eight preset drawables to the
     * grid list.
     */
    private void bindData() {
        mTopTittle.setText(mSetMode.equals(SET_TOP_BG) ? "选择背景" : "选择头像");
        mDefaultHint.setText(mSetMode.equals(SET_TOP_BG) ? "默认背景" : "默认头像");
        // The cartoon portrait button is hidden only in background mode, so PkSdk can be opened
        // only when changing the avatar.
        mSelectCartoonPicture.setVisibility(mSetMode.equals(SET_TOP_BG) ? View.GONE : View.VISIBLE);
        Resources r = getResources();
        PicEntity entity1 = new PicEntity();
        entity1.setFileUri(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + r.getResourcePackageName(R.drawable.ic_me_bg_1)
                + '/' + r.getResourceTypeName(R.drawable.ic_me_bg_1) + '/' + r.getResourceEntryName(R.drawable.ic_me_bg_1)));
        PicEntity entity2 = new PicEntity();
        entity2.setFileUri(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + r.getResourcePackageName(R.drawable.ic_me_bg_2)
                + '/' + r.getResourceTypeName(R.drawable.ic_me_bg_2) + '/' + r.getResourceEntryName(R.drawable.ic_me_bg_2)));
        PicEntity entity3 = new PicEntity();
        entity3.setFileUri(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + r.getResourcePackageName(R.drawable.ic_me_bg_3)
                + '/' + r.getResourceTypeName(R.drawable.ic_me_bg_3) + '/' + r.getResourceEntryName(R.drawable.ic_me_bg_3)));
        PicEntity entity4 = new PicEntity();
        entity4.setFileUri(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + r.getResourcePackageName(R.drawable.ic_me_bg_4)
                + '/' + r.getResourceTypeName(R.drawable.ic_me_bg_4) + '/' + r.getResourceEntryName(R.drawable.ic_me_bg_4)));
        PicEntity entity5 = new PicEntity();
        entity5.setFileUri(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + r.getResourcePackageName(R.drawable.ic_me_bg_5)
                + '/' + r.getResourceTypeName(R.drawable.ic_me_bg_5) + '/' + r.getResourceEntryName(R.drawable.ic_me_bg_5)));
        PicEntity entity6 = new PicEntity();
        entity6.setFileUri(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + r.getResourcePackageName(R.drawable.ic_me_bg_6)
                + '/' + r.getResourceTypeName(R.drawable.ic_me_bg_6) + '/' + r.getResourceEntryName(R.drawable.ic_me_bg_6)));
        PicEntity entity7 = new PicEntity();
        entity7.setFileUri(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + r.getResourcePackageName(R.drawable.ic_me_bg_7)
                + '/' + r.getResourceTypeName(R.drawable.ic_me_bg_7) + '/' + r.getResourceEntryName(R.drawable.ic_me_bg_7)));
        PicEntity entity8 = new PicEntity();
        entity8.setFileUri(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + r.getResourcePackageName(R.drawable.ic_me_bg_8)
                + '/' + r.getResourceTypeName(R.drawable.ic_me_bg_8) + '/' + r.getResourceEntryName(R.drawable.ic_me_bg_8)));
        // The order of these adds fixes the positions 0–7 that the click handler uses to index the
        // preset URL arrays.
        mPicEntities.add(entity1);
        mPicEntities.add(entity2);
        mPicEntities.add(entity3);
        mPicEntities.add(entity4);
        mPicEntities.add(entity5);
        mPicEntities.add(entity6);
        mPicEntities.add(entity7);
        mPicEntities.add(entity8);
        // The adapter was attached before the list was filled, so it has to be told the data
        // changed.
        mGridViewAdapter.notifyDataSetChanged();
    }

    /**
     * 加载提示框
     *
     * @param show 是否显示
     */
    private void popLoadingDialog(boolean show) {
        // The dialog is built once on first call; with touches outside the dialog ignored, a stray
        // tap cannot close it while a request runs.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity(), R.style.dialog);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        if (show) {
            mLoadingDialog.show();
        } else {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Reads "userId" from shared preferences, with the empty string as the default; the callers
     * parse the result as an int.
     */
    protected String getUserId() {
        return (String) SPUtils.get(getActivity(), "userId", "");
    }

    /**
     * 0 修改昵称
     * 1 修改详细信息
     * 2 修改出生日期
     * 3 修改头像
     * 4 修改背景
     *
     * @param updateType 更新类型
     * @param info       updateType为 0时，info对应昵称信息
     *                   updateType为 1时，info对应详细信息
     *                   updateType为 2时，info对应出生日期信息
     *                   updateType为 3时，info对应头像地址
     *                   updateType为 4时，info对应背景地址
     * @param callback   回调
     */
    public void putInfo(int updateType, String info, AppBaseApiCallback callback) {
        // Maps the update type to the JSON key sent to the server. Any type outside 0–4 leaves the
        // key as the empty string, and the request is still sent.
        String fieldKey = "";
        switch (updateType) {
            case 0:
                fieldKey = "nickname";
                break;
            case 1:
                fieldKey = "nicknameDetail";
                break;
            case 2:
                fieldKey = "birthdate";
                break;
            case 3:
                fieldKey = "avatarUrl";
                break;
            case 4:
                fieldKey = "bgUrl";
                break;
            default:
                break;
        }
        // The body is a one-property JSON object; for example, type 3 with URL U gives
        // {"avatarUrl":"U"}, sent with the JSON media type.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(fieldKey, info);
        RequestBody body = RequestBody.create(OkHttpUtils.getMediaTypeJson(), JsonUtils.parseJsonObject(jsonObject));
        AppApiService apiService = RetrofitManager.getInstance().getApiService(Config.getMCOAPlatformBaseUrl(), AppApiService.class);
        // retryWhen with RetryLogin wraps the raw call before scheduling is applied, and
        // AppBaseSubscriber relays begin, success, failure and end to the caller's callback.
        apiService.modifyUserInfo(body).retryWhen(new RetryLogin())
                .compose(RxHelper.applySchedulers())
                .subscribe(new AppBaseSubscriber(callback));
    }

    /**
     * 上传文件
     *
     * @param file 文件
     */
    public void uploadHead(final File file) {
        // A null file does nothing at all, with no toast and no dialog.
        if (file != null) {
            // The file is sent as a raw stream in a multipart part named "file" that carries the
            // file's own name, such as <uuid>.jpg for a portrait.
            RequestBody requestFile = RequestBody.create(OkHttpUtils.getMediaTypeStream(), file);
            // MultipartBody.Part is used to send also the actual filename
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            AppApiService apiService = RetrofitManager.getInstance().getApiService(Config.getMCOAPlatformBaseUrl(), AppApiService.class);
            // Unlike putInfo, no retryWhen is applied to the upload; the response's JSON object
            // reaches onSuccess below.
            apiService.uploadAddressBookFiles(body).compose(RxHelper.<AppBaseResponse<JsonObject>>applySchedulers()).subscribe(new AppBaseSubscriber<JsonObject>(new AppBaseApiCallback<JsonObject>() {
                @Override
                public void onBegin() {
                    super.onBegin();
                    popLoadingDialog(true);
                }

                @Override
                public void onSuccess(JsonObject object) {
                    super.onSuccess(object);
                    // 文件地址
                    final String fileUrl = object.get("fileUrl").getAsString();
                    // Branches on mSetMode the same way as the grid handler: SET_PHOTO updates the
                    // avatar, anything else updates the background.
                    if (mSetMode.equals(SET_PHOTO)) {
                        // 修改头像
                        putInfo(3, fileUrl, new AppBaseApiCallback() {
                            // The shared dialog is shown again for this second request. The
                            // upload's own onEnd does not hide it, so this callback's onEnd is the
                            // one that dismisses it after the update.
                            @Override
                            public void onBegin() {
                                super.onBegin();
                                popLoadingDialog(true);
                            }

                            @Override
                            public void onSuccess(Object result) {
                                super.onSuccess(result);
                                // Stores the uploaded file's URL, not a preset, under avatar_url
                                // for the current user.
                                ContactSqlLiteProcessor.getInstance().updateSingle(Integer.parseInt(getUserId()), "avatar_url", fileUrl);
                                PromptUtils.showToastShort(getActivity(), "头像修改成功");
                                getActivity().finish();
                            }

                            @Override
                            public void onFailure(String code, String msg) {
                                super.onFailure(code, msg);
                                PromptUtils.showToastShort(getActivity(), "头像修改失败");
                            }

                            @Override
                            public void onEnd() {
                                super.onEnd();
                                popLoadingDialog(false);
                            }
                        });
                    } else {
                        // 修改背景
                        putInfo(4, fileUrl, new AppBaseApiCallback() {
                            @Override
                            public void onBegin() {
                                super.onBegin();
                                popLoadingDialog(true);
                            }

                            @Override
                            public void onSuccess(Object result) {
                                super.onSuccess(result);
                                // Stores the uploaded file's URL under top_bg_url for the current
                                // user.
                                ContactSqlLiteProcessor.getInstance().updateSingle(Integer.parseInt(getUserId()), "top_bg_url", fileUrl);
                                PromptUtils.showToastShort(getActivity(), "背景修改成功");
                                getActivity().finish();
                            }

                            @Override
                            public void onFailure(String code, String msg) {
                                super.onFailure(code, msg);
                                PromptUtils.showToastShort(getActivity(), "背景修改失败");
                            }

                            @Override
                            public void onEnd() {
                                super.onEnd();
                                popLoadingDialog(false);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    // The upload's onEnd leaves the dialog open for the follow-up update, so a
                    // failed upload has to dismiss it here.
                    super.onFailure(code, msg);
                    // 上传失败时关闭加载提示框
                    popLoadingDialog(false);
                    PromptUtils.showToastShort(getActivity(), "修改失败，请检查网络或重试");
                }

                // Only defers to the base callback; the dialog is dismissed on failure above or by
                // putInfo's own onEnd after success.
                @Override
                public void onEnd() {
                    super.onEnd();
                }
            }));
        }
    }
}
