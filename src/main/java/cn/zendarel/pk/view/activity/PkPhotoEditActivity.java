/*
 * Previews a local photo and, on confirmation, uploads it to the server's cartoonize endpoint,
 * then shows the result in a PkDisplayFragment. The ok button runs startUpload, which shows a
 * ticking LoadingDialog and either uploads the file as is or first compresses it through
 * compressAndUpload, whose callback calls uploadFile. uploadFile posts the request and, in
 * parallel, builds a blurred background through a BackgroundTask; the parsed response, rendered
 * bitmap and blurred bitmap are all stored in the PkManagerImpl singleton. The cancelled flag,
 * loadingDialog and the enabled state of okView and cancelView are shared by every callback, so
 * each callback checks the flag and restores the buttons itself.
 */
package cn.zendarel.pk.view.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zendarel.pk.entrance.PkManagerImpl;
import cn.zendarel.pk.http.HttpManager;
import cn.zendarel.pk.http.HttpMethod;
import cn.zendarel.pk.http.HttpRequest;
import cn.zendarel.pk.http.ResponseCallback;
import cn.zendarel.pk.img.MGImageLoader;
import cn.zendarel.pk.img.core.assist.MGFailReason;
import cn.zendarel.pk.img.core.listener.MGImageLoadingListener;
import cn.zendarel.pk.img.transfer.BlurTransformation;
import cn.zendarel.pk.img.util.compress.CompressHelper;
import cn.zendarel.pk.img.util.compress.callback.FileCallBack;
import cn.zendarel.pk.util.BackgroundTask;
import cn.zendarel.pk.util.DebouncedClickListener;
import cn.zendarel.pk.util.DialogHelper;
import cn.zendarel.pk.util.NetworkUtils2;
import cn.zendarel.pk.util.PermissionUtil;
import cn.zendarel.pk.util.PhotoResponseParser;
import cn.zendarel.pk.util.PkLog;
import cn.zendarel.pk.util.PkUtils;
import cn.zendarel.pk.util.PreferenceHelper;
import cn.zendarel.pk.util.ScreenUtil2;
import cn.zendarel.pk.view.ui.FeatureRenderer;
import cn.zendarel.pk.view.bean.MagicPhotoBean;
import cn.zendarel.pk.view.view.CustomToast;
import cn.zendarel.pk.view.view.LoadingDialog;
import cn.zendarel.tsg.pk.R;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class PkPhotoEditActivity extends PKAbsBaseActivity {

    /**
     * Starts as the "path" intent extra and is replaced by the absolute path of whatever file
     * uploadFile sends, so after a compression it points at the compressed output.
     */
    private String imagePath;
    private View displayContainer;
    private ImageView cancelView;
    private ImageView okView;
    private DebouncedClickListener clickListener;
    private ImageView displayView;
    /**
     * False until the first compression succeeds; after that a retry from startUpload uploads
     * imagePath directly instead of compressing again.
     */
    private boolean fromCamera;
    private LoadingDialog loadingDialog;
    /**
     * Set by the loading dialog's cancel callback and read by uploadFile and the HTTP callbacks,
     * which then drop their results and only restore the buttons; startUpload resets it for each
     * new attempt.
     */
    private AtomicBoolean cancelled = new AtomicBoolean(false);
    private FragmentManager fragmentManager;
    private PkDisplayFragment resultFragment;

    /**
     * request network state permissions
     */
    private void requestNetworkPermission() {
        // Request permission
        ActivityCompat
                .requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE},
                        1000);
    }

    @Override
    protected boolean shouldLockPortrait() {
        return true;
    }

    @Override
    public void initStatusBar() {
        ScreenUtil2.setupStatusBar(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mg_pk_activity_result;
    }

    @Override
    public void initPage() {
        displayContainer = findViewById(R.id.mg_pk_display_cont);
        cancelView = (ImageView) findViewById(R.id.mg_pk_display_cancel_iv);
        okView = (ImageView) findViewById(R.id.mg_pk_display_ok_iv);
        displayView = (ImageView) findViewById(R.id.mg_pk_display_iv);

        cancelView.setOnClickListener(getClickListener());
        okView.setOnClickListener(getClickListener());

        // Without a non-empty "path" extra the activity finishes immediately and no preview or
        // permission request happens.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            imagePath = extras.getString("path");
        }

        if (!TextUtils.isEmpty(imagePath)) {
            loadPreviewImage();
            requestNetworkPermission();
        } else {
            finish();
        }
    }

    /**
     * show no network alert
     */
    private void showNoNetworkAlert() {
        // The positive button opens the system settings through onSettingsClick; the negative
        // button runs onIgnoreClick, which does nothing.
        DialogHelper.applyDialogStyle(DialogHelper
                .createDialog(this, loadString(R.string.mg_pk_title_alert), loadString(R.string.mg_pk_alert_no_net),
                        loadString(R.string.mg_pk_txt_goset), loadString(R.string.mg_pk_txt_cancel),
                        this::onSettingsClick, PkPhotoEditActivity::onIgnoreClick));
    }

    /**
     * Intentionally empty handler for the cancel button of the no-network dialog.
     */
    private static void onIgnoreClick(DialogInterface dialog, int which) {
    }

    private void onSettingsClick(DialogInterface dialog, int which) {
        PermissionUtil.openSettings(this);
    }

    private void loadPreviewImage() {
        MGImageLoader.getInstance().displayImage("file://" + imagePath, displayView, new MGImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, MGFailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    private View.OnClickListener getClickListener() {
        if (clickListener == null) {
            // Created once and shared by the cancel and ok buttons, so both go through the same
            // debouncing.
            clickListener = new DebouncedClickListener() {
                @Override
                public long getThrottleInterval(int viewID) {
                    // Returns 600 for every view id, whichever button was pressed.
                    return 600;
                }

                @Override
                public void onDebouncedClick(int vid) {
                    if (vid == R.id.mg_pk_display_cancel_iv) {
                        // The temporary file is removed before finishing; deleteTempFile itself
                        // decides whether the path may be deleted.
                        deleteTempFile();
                        finish();
                    } else if (vid == R.id.mg_pk_display_ok_iv) {
                        // Both buttons are disabled before the upload starts so a second tap
                        // cannot launch a parallel upload; the callbacks re-enable them.
                        okView.setEnabled(false);
                        cancelView.setEnabled(false);
                        startUpload();
                    }
                }
            };
        }
        return clickListener;
    }

    private void deleteTempFile() {
        if (!TextUtils.isEmpty(imagePath)) {
            File f = new File(imagePath);
            // A file is deleted only when its path contains the directory returned by getPhotoDir,
            // so photos stored elsewhere are left untouched.
            if (f.exists() && imagePath
                    .contains(PkUtils.getPhotoDir(getApplicationContext()))) {

                f.delete();
            }
        }
    }

    private void startUpload() {
        // Any dialog from an earlier attempt is dismissed first, because the field is about to be
        // overwritten with a new dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared so a cancel from a previous attempt does not make this attempt's callbacks
        // discard their results.
        cancelled.set(false);
        loadingDialog = new LoadingDialog(PkPhotoEditActivity.this);

        // The dialog calls onTick with a growing count; ticks 0 to 3 each select one of four
        // messages, and any later tick, for example 4, leaves the create3 text in place.
        loadingDialog.showWithMessage(loadString(R.string.mg_pk_loading_create0), 1000L, new LoadingDialog.LoadingCallback() {
            @Override
            public void onTick(TextView msgView, int ticks) {
                if (ticks == 0) {
                    msgView.setText(loadString(R.string.mg_pk_loading_create0));
                } else if (ticks == 1) {
                    msgView.setText(loadString(R.string.mg_pk_loading_create1));
                } else if (ticks == 2) {
                    msgView.setText(loadString(R.string.mg_pk_loading_create2));
                } else if (ticks == 3) {
                    msgView.setText(loadString(R.string.mg_pk_loading_create3));
                }
            }

            @Override
            public void onCancel() {
                // Only the cancel button is re-enabled here; okView stays disabled until a pending
                // compression or upload callback sees the flag and restores it.
                cancelView.setEnabled(true);
                cancelled.set(true);
            }
        });
        // an already compressed file is uploaded directly
        if (fromCamera) {
            uploadFile(new File(imagePath));
        } else {
            compressAndUpload();
        }
    }

    private void compressAndUpload() {
        try {
            File saved = new File(imagePath);
            // With the source file gone, both dialog buttons finish the activity, and the loading
            // dialog is closed so it does not sit over the alert.
            if (!saved.exists()) {
                DialogHelper.applyDialogStyle(DialogHelper
                        .showConfirmDialog(this, loadString(R.string.mg_pk_title_alert), loadString(R.string.mg_pk_file_not_exist),
                                this::onNoNetFinish, this::onDismissFinish));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } else {
                CompressHelper compressHelper = new CompressHelper();
                CompressHelper.Option option = new CompressHelper.Option();
                // Output is capped at 500 wide and 800 high and written as JPEG at quality 90.
                option.buildMaxOutputWidth(500);
                option.buildMaxOutputHeight(800);
                option.buildQuality(90);
                option.buildOutFormat(Bitmap.CompressFormat.JPEG);
                option.buildCallBack(new FileCallBack() {
                    // uploadFile runs before fromCamera is set, and it also points imagePath at
                    // outFile, so a retry uploads the compressed file without recompressing.
                    public void onCompressed(File outFile) {
                        uploadFile(outFile);
                        fromCamera = true;
                    }

                    @Override
                    public void onFailed(Exception e, String path) {
                        // Failure restores both buttons and closes the loading dialog so the user
                        // can try again; an exception while showing the toast is only logged.
                        try {
                            CustomToast.createWithText(PkPhotoEditActivity.this,
                                    loadString(R.string.mg_pk_error_upload_failed), CustomToast.ToastType.ERROR)
                                    .show();
                            okView.setEnabled(true);
                            cancelView.setEnabled(true);
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        } catch (Exception te) {
                            PkLog.logException(te);
                        }
                    }

                    @Override
                    public void onSuccess(File result) {
                        // A successful compression takes the same route as onCompressed.
                        onCompressed(result);
                    }
                });
                compressHelper.compress(imagePath, option);
            }
        } catch (Exception e) {
            PkLog.logException(e);
        }
    }

    /**
     * Only ACCESS_NETWORK_STATE is checked here, although ACCESS_WIFI_STATE is requested as well.
     */
    private boolean hasNetworkPermission() {
        return ActivityCompat.checkSelfPermission(PkPhotoEditActivity.this,
                Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    private void uploadFile(File file) {
        try {
            // A cancel that arrives before the upload starts (for example during compression) ends
            // here: no request is sent and both buttons come back.
            if (cancelled.get()) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                cancelView.setEnabled(true);
                okView.setEnabled(true);
            } else {

                // From here on imagePath names the file actually being uploaded, and it is also
                // the path handed to setUserId and the blur task.
                imagePath = file.getAbsolutePath();
                // get service address
                String serverUrl = PkUtils.getServerUrl();
                String requestUrl = serverUrl + "/pk/cartoonizePhoto";
                HttpRequest cartoonizePhoto = new HttpRequest(requestUrl, HttpMethod.POST);
                // The file to send is identified only by its absolute path, carried in a header
                // named "file".
                cartoonizePhoto.addHeader("file", file.getAbsolutePath());
                cartoonizePhoto.addBooleanQueryParam("needLiteRes", false);
                File materialDir = new File(PkUtils.getMaterialDir(this));
                String materialVer;
                // The version is "0" when the material directory is missing, is not a directory,
                // or holds at most one entry; for example a directory with one file sends "0",
                // while one with three files sends the stored "materialVersion" preference, which
                // itself defaults to "0".
                if (!materialDir.exists() || !materialDir.isDirectory()
                        || materialDir.list().length <= 1) {
                    materialVer = "0";
                } else {
                    materialVer = PreferenceHelper.getInstance(getApplicationContext()).getString("materialVersion", "0");
                }

                cartoonizePhoto.addQueryParam("materialVer", materialVer);
                cartoonizePhoto.addQueryParam("isStandalone", "false");
                PkManagerImpl.getInstance().setUserId(imagePath);
                // The blurred background is built alongside the network request and does not wait
                // for its result.
                cacheBlurredBackground(imagePath);
                HttpManager.getInstance().send(cartoonizePhoto, new ResponseCallback<MagicPhotoBean>() {
                    @Override
                    public MagicPhotoBean parse(byte[] response) {
                        MagicPhotoBean data = PhotoResponseParser
                                .parseMagicPhoto(PkPhotoEditActivity.this.getApplicationContext(), response);
                        // The watermark is drawn unless the "showWaterMark" preference has been
                        // explicitly set to false.
                        boolean showWaterMark = PreferenceHelper.getInstance(getApplicationContext()).getBoolean("showWaterMark", true);
                        Bitmap bitmap = FeatureRenderer.renderPhoto(PkPhotoEditActivity.this.getApplicationContext
                                (), data, showWaterMark);
                        PkManagerImpl.getInstance().setPhotoBitmap(bitmap);
                        return data;
                    }

                    @Override
                    public void onError(int errorCode, String msg, HttpRequest request) {
                        // After a cancel, an error only restores the buttons and closes the
                        // dialog, with no alert or toast.
                        if (cancelled.get()) {
                            cancelView.setEnabled(true);
                            okView.setEnabled(true);
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        } else {
                            try {
                                okView.setEnabled(true);
                                cancelView.setEnabled(true);
                                // The settings alert appears only when the device reports no
                                // connection and the network-state permission is granted; every
                                // other case shows a toast with the message chosen by
                                // resolveErrorMessage, falling back to the generic upload-failed
                                // text.
                                if (!NetworkUtils2.isNetworkConnected(PkPhotoEditActivity.this.getApplicationContext())
                                        && hasNetworkPermission()) {
                                    showNoNetworkAlert();
                                } else {
                                    String errorMsg = HttpManager.getInstance()
                                            .resolveErrorMessage(errorCode, msg,
                                                    loadString(R.string.mg_pk_error_upload_failed),
                                                    getApplicationContext());
                                    CustomToast.createWithText(PkPhotoEditActivity.this,
                                            errorMsg, CustomToast.ToastType.ERROR).show();
                                }

                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            } catch (Exception e) {
                                PkLog.logException(e);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(MagicPhotoBean data, HttpRequest request) {
                        // A result arriving after a cancel is dropped: nothing is stored and no
                        // fragment is shown.
                        if (cancelled.get()) {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            okView.setEnabled(true);
                        } else {
                            try {
                                // The bean is stored in PkManagerImpl before the fragment is
                                // created, so the fragment can read it when it starts.
                                PkManagerImpl.getInstance().setMagicPhoto(data);
                                PkLog.logInfo("PK_SDK", "response back:" + data.toString());
                                showResultFragment();
                                okView.setEnabled(true);
                                cancelView.setEnabled(true);
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            } catch (Exception e) {
                                PkLog.logException(e);
                            }

                        }
                    }
                });
            }
        } catch (Exception e) {
            PkLog.logException(e);
        }
    }

    private void onDismissFinish(DialogInterface dialog, int which) {
        finish();
    }

    private void cacheBlurredBackground(String path) {
        (new BackgroundTask(path) {
            @Override
            public Object process(Object data) {
                return blurImage((String) data);
            }

            @Override
            public void deliver(Object result) {
                setResultBitmap((Bitmap) result);
            }

            public Bitmap blurImage(String path) {
                try {
                    BlurTransformation transformer = new BlurTransformation();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 4 decodes the image at a quarter of its width and height,
                    // for example 2000x1600 becomes 500x400, which is one sixteenth of the pixels
                    // to blur.
                    options.inSampleSize = 4;
                    Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                    return transformer.transform(PkPhotoEditActivity.this.getApplicationContext
                            (), 20, bitmap);
                } catch (Exception e) {
                    PkLog.logException(e);
                } catch (OutOfMemoryError e) {
                    // ignore
                }
                // Any exception or OutOfMemoryError while decoding or blurring yields null, and
                // that null is what gets stored as the portrait bitmap.
                return null;
            }

            public void setResultBitmap(Bitmap bitmap) {
                // The blurred bitmap is kept in PkManagerImpl; finish later recycles it through
                // recyclePortraitBitmap.
                PkManagerImpl.getInstance().setPortraitBitmap(bitmap);
            }
        }).start();
    }

    private void onNoNetFinish(DialogInterface dialog, int which) {
        finish();
    }

    private void showResultFragment() {
        try {

            // The support fragment manager is fetched on first use and reused on later calls.
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            View container = findViewById(R.id.mg_pk_result_cont);
            // The result container is made visible before the fragment is added to it.
            container.setVisibility(View.VISIBLE);
            Bundle args = new Bundle();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // The fragment gets an empty argument bundle and closeActivity as its close callback,
            // so closing the result finishes this activity.
            resultFragment = PkDisplayFragment.newInstance(args, this::closeActivity);
            ft.add(R.id.mg_pk_result_cont, resultFragment);
            ft.setCustomAnimations(android.R.anim.fade_in,
                    android.R.anim.fade_out);
            ft.show(resultFragment);
            ft.commit();
        } catch (Exception e) {
            PkLog.logException(e);
        }
    }

    /**
     * close activity
     */
    private void closeActivity() {
        finish();
    }

    @Override
    public void finish() {
        // Every way out of the activity (the cancel button, the alert dialogs, the result
        // fragment, a missing path) passes through here, so the fade transition and the release of
        // the blurred portrait bitmap always happen on exit.
        super.finish();
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
        PkManagerImpl.getInstance().recyclePortraitBitmap();
    }

}
