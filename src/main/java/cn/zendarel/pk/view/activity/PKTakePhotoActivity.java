/*
 * Runs a portrait-locked camera screen that takes a photo, or picks one from a folder list, and
 * hands the resulting file path to PkPhotoEditActivity. Permission checks run storage first and
 * camera second, and a granted camera permission starts the preview through cameraController.
 * onResume and onWindowFocusChanged restart the preview, with the capturing and
 * permissionRequested flags keeping restarts and permission prompts from repeating. A captured
 * photo arrives in cameraCallback.onPictureTaken; a picked photo arrives in onActivityResult and
 * is rotated by its EXIF tag and rewritten on a BackgroundTask before the editor opens. Rotation
 * values from OrientationHelper2 turn individual views instead of the screen, and finish clears
 * PkManagerImpl state and deletes the photo directory.
 */
package cn.zendarel.pk.view.activity;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zendarel.pk.camera.CameraConfig;
import cn.zendarel.pk.camera.FocusView;
import cn.zendarel.pk.camera.MySurfaceView;
import cn.zendarel.pk.camera.OrientationHelper2;
import cn.zendarel.pk.entrance.PkManagerImpl;
import cn.zendarel.pk.http.HttpManager;
import cn.zendarel.pk.http.HttpRequest;
import cn.zendarel.pk.http.ResponseCallback;
import cn.zendarel.pk.util.BackgroundTask;
import cn.zendarel.pk.util.DebouncedClickListener;
import cn.zendarel.pk.util.DialogHelper;
import cn.zendarel.pk.util.PermissionUtil;
import cn.zendarel.pk.util.PhotoResponseParser;
import cn.zendarel.pk.util.PkLog;
import cn.zendarel.pk.util.PkUtils;
import cn.zendarel.pk.util.PreferenceHelper;
import cn.zendarel.pk.util.ScreenUtil2;
import cn.zendarel.pk.view.ui.PressHelper;
import cn.zendarel.pk.view.bean.ImageFolderBean;
import cn.zendarel.pk.view.bean.SourceVersionInfo;
import cn.zendarel.pk.view.view.CustomToast;
import cn.zendarel.tsg.pk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * +------------------------------------------------------------------------------
 * 支持横屏适配
 * +------------------------------------------------------------------------------
 */
public class PKTakePhotoActivity extends PKAbsBaseActivity {

    private ImageView switchButton;
    private ImageView selectButton;
    private ImageView takePhotoButton;
    private ImageView closeButton;
    private OrientationHelper2 orientationListener;
    /**
     * Counts replays of the alert fade. deliver resets it to 0, and each onAnimationEnd below 4
     * increments it and replays, so the fade plays five times in all: once at first and then four
     * replays.
     */
    private AtomicInteger alertCount = new AtomicInteger(0);
    /**
     * Holds the permission dialog currently shown. The dismiss listeners and cancelAndFinish set
     * it back to null, and onCameraPermissionDenied dismisses any earlier one before building a
     * new one.
     */
    private AlertDialog dialog;
    /**
     * Stays false until the first onResume, so only later resumes hide the alert view.
     */
    private AtomicBoolean resumed = new AtomicBoolean(false);
    /**
     * Set before each camera permission request from onResume, onWindowFocusChanged and
     * checkStoragePermission, and cleared in onCameraPermissionGranted, so repeated resume and
     * focus events do not prompt again while a request is pending.
     */
    private AtomicBoolean permissionRequested = new AtomicBoolean(false);
    private CameraConfig cameraController;
    /**
     * Raw angle last reported by the orientation listener, stored before applyRotation remaps it
     * for the views; onProcessBitmap crops only when it is 90 or 270.
     */
    private int rotation;
    private View alertView;
    private LinearLayout closeContainer;
    private String photoPath;
    /**
     * Becomes true once onWindowFocusChanged has resumed the preview. Stop, camera errors, failed
     * resumes and opening the folder list clear it, so the next focus gain starts the preview
     * again.
     */
    private boolean capturing = false;
    private View headView;
    /**
     * Created once with a 4 dp value and attached to takePhotoButton so that a press calls
     * takePhoto.
     */
    private PressHelper tipsHelper;
    private View.OnClickListener clickListener;
    private CameraConfig.CameraCallback cameraCallback = new CameraConfig.CameraCallback() {

        @Override
        public Bitmap onProcessBitmap(final Bitmap bitmap) {
            try {
                if (cameraController != null) {
                    if (rotation == 90 || rotation == 270) {
                        float ratio = bitmap.getWidth() * 1.0f / bitmap.getHeight();
                        int height = bitmap.getHeight();
                        int cropWidth = (int) (height / ratio);
                        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - cropWidth) / 2, 0, cropWidth, height, null, false);
                    }
                }
            } catch (Exception e) {
                PkLog.logException(e);
            }
            return null;
        }

        @Override
        public void onCameraError(Exception e) {
            // Clearing the flag lets the next focus gain try the preview again.
            capturing = false;
            // Below API 23 there are no runtime permission prompts, so an exception message
            // containing "permission" is treated as a denied camera permission and opens the
            // settings dialog. On M and later, every error shows the start-error toast.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (e.getMessage() != null && e.getMessage().contains("permission")) {
                    onCameraPermissionDenied();
                } else {
                    CustomToast.createWithResId(PKTakePhotoActivity.this, R.string.mg_pk_camera_start_error, CustomToast.ToastType.ERROR).show();
                }
            } else {
                CustomToast.createWithResId(PKTakePhotoActivity.this, R.string.mg_pk_camera_start_error, CustomToast.ToastType.ERROR).show();
            }
        }

        @Override
        public void onPictureTaken(boolean isTakePhoto, String photoPath) {
            // A false isTakePhoto only shows the failure toast and does not restart the preview.
            if (isTakePhoto) {
                PKTakePhotoActivity.this.photoPath = photoPath;
                // An empty path shows the failure toast and resumes the preview so the user can
                // shoot again.
                if (TextUtils.isEmpty(PKTakePhotoActivity.this.photoPath)) {
                    CustomToast.createWithText(PKTakePhotoActivity.this, loadString(R.string.mg_pk_takephoto_failed), CustomToast.ToastType.ERROR).show();
                    resumePreview();
                } else {
                    // The path goes to PkManagerImpl.setUserId, and openEditor also reads it from
                    // the photoPath field.
                    PkManagerImpl.getInstance().setUserId(PKTakePhotoActivity.this.photoPath);
                    openEditor();
                    CustomToast.createWithText(PKTakePhotoActivity.this, loadString(R.string.mg_pk_takephoto_success), CustomToast.ToastType.RIGHT).show();
                }
            } else {
                CustomToast.createWithText(PKTakePhotoActivity.this, loadString(R.string.mg_pk_takephoto_failed), CustomToast.ToastType.ERROR).show();
            }
        }

        @Override
        public void onPreviewStarted(int i) {

        }

        @Override
        public void onPreviewStopped(int i) {

        }

        @Override
        public void onFocusChanged(int i) {

        }
    };

    @Override
    protected boolean shouldLockPortrait() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mg_pk_activity_takephoto;
    }

    @Override
    public void finish() {
        // The listener is disabled first so it stops calling applyRotation on a finishing
        // activity.
        if (orientationListener != null) {
            orientationListener.disable();
        }
        super.finish();
        // After finishing, shared PkManagerImpl state is cleared and the photo directory is
        // deleted recursively. Both setOutputDir and rotateAndSave write into that directory.
        PkManagerImpl.getInstance().clearAll();
        PkUtils.deleteRecursively(new File(PkUtils.getPhotoDir(getApplicationContext())));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // 100 is the request code openFolderList passes. Only the first list entry is used. An
            // empty path shows a toast; a missing file shows a confirm dialog whose buttons do
            // nothing; otherwise the photo is rotated and saved. Any exception, including a failed
            // cast, is caught and logged below.
            if (requestCode == 100) {
                if (data != null) {
                    List<ImageFolderBean> folderBeen = (List<ImageFolderBean>) data
                            .getSerializableExtra("list");
                    String path = null;
                    if (folderBeen.size() > 0) {
                        path = folderBeen.get(0).path;
                    }

                    if (TextUtils.isEmpty(path)) {
                        CustomToast.createWithText(getApplicationContext(), loadString(R.string.mg_pk_error_select_photo), CustomToast.ToastType.ERROR).show();
                        return;
                    }

                    File img = new File(path);
                    if (!img.exists()) {
                        AlertDialog dialog = DialogHelper
                                .showConfirmDialog(
                                        PKTakePhotoActivity.this,
                                        loadString(R.string.mg_pk_title_alert),
                                        loadString(R.string.mg_pk_file_not_exist),
                                        (dialogInterface, which) -> ignoreClickTwo(dialogInterface, which),
                                        (dialogInterface, which) -> ignoreClickOne(dialogInterface, which));
                        DialogHelper.applyDialogStyle(dialog);
                        return;
                    }

                    // The EXIF degree, 0 when there is no rotate tag, is applied in
                    // saveRotatedPhoto before the editor opens.
                    int degree = getExifRotation(path);
                    saveRotatedPhoto(path, degree);

                }
            }
        } catch (Exception e) {
            PkLog.logException(e);
        }
    }

    @Override
    protected void onDestroy() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pauses the camera and hides the head view; onResume shows the view again.
        if (cameraController != null) {
            cameraController.onPause();
        }
        if (headView != null) {
            headView.setVisibility(View.INVISIBLE);
        }
        PkLog.logInfo("PK_SDK", "onPuase");
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The alert view is hidden only from the second resume on; on the first resume the view is
        // left for the startup fade.
        if (resumed.get()) {
            alertView.setVisibility(View.GONE);
        }
        if (headView != null) {
            headView.setVisibility(View.VISIBLE);
        }
        resumed.set(true);
        // With permission granted the preview resumes at once; otherwise camera permission is
        // requested only if no request is already pending.
        if (hasCameraPermission()) {
            onCameraPermissionGranted();
        } else if (!permissionRequested.get()) {
            permissionRequested.set(true);
            requestCameraPermission();
        }
        // Each resume resets the three PkManagerImpl bitmap slots to null.
        PkManagerImpl.getInstance().setMagicPhoto(null);
        PkManagerImpl.getInstance().setPortraitBitmap(null);
        PkManagerImpl.getInstance().setPhotoBitmap(null);
    }

    @Override
    protected void onStop() {
        // The camera is paused again and capturing is reset so that regaining focus restarts the
        // preview.
        if (cameraController != null) {
            cameraController.onPause();
        }
        capturing = false;
        PkLog.logInfo("PK_SDK", "onStop");
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only focus gains act. With permission and no active capture the preview resumes and
        // capturing is set; without permission a request is sent unless one is pending.
        if (hasFocus) {
            if (hasCameraPermission()) {
                if (!capturing) {
                    resumePreview();
                    capturing = true;
                }
            } else if (!permissionRequested.get()) {
                permissionRequested.set(true);
                requestCameraPermission();
            }
        }
    }

    @Override
    public void initPage() {
        takePhotoButton = (ImageView) findViewById(R.id.mg_pk_camera_take_photo);
        switchButton = (ImageView) findViewById(R.id.mg_pk_camera_switch);
        selectButton = (ImageView) findViewById(R.id.mg_pk_camera_select);
        alertView = findViewById(R.id.mg_pk_camera_cont_alert_tv);
        closeButton = (ImageView) findViewById(R.id.mg_pk_camera_close);
        closeContainer = (LinearLayout) findViewById(R.id.mg_pk_camera_close_cont);
        headView = findViewById(R.id.mg_pk_camera_head_cont);
        try {
            cameraController = new CameraConfig(PKTakePhotoActivity.this);
            cameraController.setCameraCallback(cameraCallback);
            cameraController.setFocusView((FocusView) findViewById(R.id.mg_pk_focus));
            cameraController.setSurfaceView((MySurfaceView) findViewById(R.id.mg_pk_camera_surface));
            cameraController.setOutputDir(PkUtils.getPhotoDir(getApplicationContext()));
            cameraController.setPreviewQuality(50);
            cameraController.setPictureQuality(80);
        } catch (Exception e) {
            PkLog.logException(e);
        }
        // Despite its name, this begins with storage permission and only then reaches the camera
        // check.
        checkCameraPermission();
        startAlertAnimation();
    }

    @Override
    public void initStatusBar() {
        ScreenUtil2.applyStatusBarStyle(this);
    }

    @Override
    public void onCameraPermissionGranted() {
        permissionRequested.set(false);
        resumePreview();
    }

    @Override
    public void onCameraPermissionDenied() {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = DialogHelper.createDialog(PKTakePhotoActivity.this,
                getResources().getString(R.string.mg_pk_title_alert_camera),
                getResources().getString(R.string.mg_pk_no_permission_camera),
                loadString(R.string.mg_pk_txt_goset),
                loadString(R.string.mg_pk_txt_cancel),
                (dialogInterface, which) -> goToSettingsOnClick(dialogInterface, which),
                (dialogInterface, which) -> ignoreClickThree(dialogInterface, which));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(dialogInterface -> onInfoDialogDismissed(dialogInterface));
        DialogHelper.applyDialogStyle(dialog);
    }

    @Override
    public void onStoragePermissionGranted() {
        checkStoragePermission();
    }

    @Override
    public void onStoragePermissionDenied() {
        dialog = DialogHelper.createDialog(PKTakePhotoActivity.this,
                getResources().getString(R.string.mg_pk_title_alert_sd),
                getResources().getString(R.string.mg_pk_no_external_camera),
                loadString(R.string.mg_pk_txt_goset),
                loadString(R.string.mg_pk_txt_cancel),
                (dialogInterface, which) -> goToSettingsOnClickAlt(dialogInterface, which),
                (dialogInterface, which) -> cancelAndFinish(dialogInterface, which));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(dialogInterface -> onPermissionDialogDismissed(dialogInterface));
        DialogHelper.applyDialogStyle(dialog);
    }

    private void startAlertAnimation() {
        // process builds the orientation listener, sends the resource update request and wires the
        // buttons, then waits 600 ms. deliver, which receives process's result, enables the
        // listener and starts the alert fade from a count of 0.
        new BackgroundTask<Integer, Integer>(0) {

            @Override
            public Integer process(Integer param) {
                // The orientation listener is created here and enabled only in deliver, so it is
                // never enabled before it exists.
                initOrientationListener();
                checkResourceUpdate();
                setupViews();
                try {
                    Thread.sleep(600);
                } catch (InterruptedException e) {
                    PkLog.logException(e);
                }
                return null;
            }

            @Override
            public void deliver(Integer param) {
                if (orientationListener != null) {
                    orientationListener.enable();
                }
                alertCount.set(0);
                Animation alphaAnimation = createAlphaAnimation(createAnimationListener());
                alertView.setVisibility(View.VISIBLE);
                alertView.startAnimation(alphaAnimation);
            }
        }.start();
    }

    private void initOrientationListener() {
        // Each reported rotation goes to applyRotation.
        orientationListener = new OrientationHelper2(PKTakePhotoActivity.this, rotation -> applyRotation(rotation));
    }

    private void checkResourceUpdate() {
        // Each version defaults to "0" when it has never been stored.
        String interfaceVersion = PreferenceHelper.getInstance(getApplicationContext()).getString("interfaceVersion", "0");
        String materialVersion = PreferenceHelper.getInstance(getApplicationContext()).getString("materialVersion", "0");
        String backgroundVersion = PreferenceHelper.getInstance(getApplicationContext()).getString("backgroundVersion", "0");
        // Sends the three stored versions with platform "1" and a 60 second timeout;
        // createResUpdateCallback handles the reply.
        HttpRequest request = new HttpRequest(PkUtils.getServerUrl() + "/pk/checkResUpdateBatch");
        request.setTimeout(60000);
        request.addQueryParam("platform", "1");
        request.addQueryParam("interfaceVer", interfaceVersion);
        request.addQueryParam("materialVer", materialVersion);
        request.addQueryParam("backgroundVer", backgroundVersion);
        HttpManager.getInstance().send(request, createResUpdateCallback());
    }

    private void setupViews() {
        // All three buttons share one debounced listener that dispatches by view id.
        switchButton.setOnClickListener(createClickListener());
        selectButton.setOnClickListener(createClickListener());
        closeButton.setOnClickListener(createClickListener());
        // The touch handler only dims the button and returns false, so the click still fires.
        selectButton.setOnTouchListener((view, event) -> onTouchAlpha(view, event));
        if (tipsHelper == null) {
            tipsHelper = new PressHelper(PkUtils.dpToPx(this, 4.0f));
        }
        // takePhotoButton is attached only while the helper is not busy.
        if (!tipsHelper.isBusy()) {
            tipsHelper.attach(takePhotoButton, () -> takePhoto());
        }
    }

    private void checkCameraPermission() {
        // On M and later, storage permission is checked first; onStoragePermissionGranted then
        // continues into checkStoragePermission for the camera. Below M the chain goes straight to
        // that camera step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasStoragePermissions()) {
                requestStoragePermission();
            } else {
                onStoragePermissionGranted();
            }
        } else {
            checkStoragePermission();
        }
    }

    private void checkStoragePermission() {
        // Despite its name, this checks camera permission. Below M, permission counts as granted
        // and the preview resumes directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasCameraPermission()) {
                permissionRequested.set(true);
                requestCameraPermission();
            } else {
                onCameraPermissionGranted();
            }
        } else {
            onCameraPermissionGranted();
        }
    }

    private void resumePreview() {
        try {
            // Display rotation is always set to 0 because the screen stays portrait. Any failure,
            // including a null controller, is logged and clears capturing so a later focus gain
            // retries.
            cameraController.onResume();
            cameraController.setDisplayRotation(0);
        } catch (Exception e) {
            PkLog.logException(e);
            capturing = false;
        }
    }

    private void openEditor() {
        Bundle bundle = new Bundle();
        // The path extra is added only when a path exists, and the editor opens with a fade.
        if (!TextUtils.isEmpty(photoPath)) {
            bundle.putString("path", photoPath);
        }
        Intent intent = new Intent(PKTakePhotoActivity.this, PkPhotoEditActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void openFolderList() {
        // Opens the folder list with request code 100 for onActivityResult, and clears capturing
        // so the preview restarts when focus returns.
        PKPhotoFolderListActivity.start(PKTakePhotoActivity.this, 100);
        capturing = false;
    }

    private void animateSwitchIcon() {
        try {
            // Clearing first makes a quick second switch restart the 300 ms half-turn about the
            // icon centre from 0.
            switchButton.clearAnimation();
            RotateAnimation ra = new RotateAnimation(0, 180,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            ra.setInterpolator(new AccelerateDecelerateInterpolator());
            ra.setDuration(300);
            switchButton.startAnimation(ra);
        } catch (Exception e) {
            PkLog.logException(e);
        }
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees. Example: ORIENTATION_ROTATE_90 gives 90.
     * Normal, flipped, transposed or missing tags give 0, and an IOException is logged and also
     * gives 0.
     */
    public static int getExifRotation(String fileStr) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(fileStr);
            int result = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (result) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            PkLog.logException(e);
        }
        return degree;
    }

    private View.OnClickListener createClickListener() {
        if (clickListener == null) {
            // Built once and shared; getThrottleInterval returns 600 for every view id.
            clickListener = new DebouncedClickListener() {

                @Override
                public long getThrottleInterval(int v) {
                    return 600;
                }

                @Override
                public void onDebouncedClick(int viewId) {
                    if (viewId == R.id.mg_pk_camera_switch) {
                        if (cameraController != null) {
                            cameraController.switchCamera();
                            animateSwitchIcon();
                        }
                    } else if (viewId == R.id.mg_pk_camera_close) {
                        finish();
                    } else if (viewId == R.id.mg_pk_camera_select) {
                        openFolderList();
                    }
                }
            };
        }
        return clickListener;
    }

    private Animation.AnimationListener createAnimationListener() {
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
                alertView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                // The view is hidden after each pass; while the count is below 4 it is incremented
                // and the same animation restarts. Trace: counts 0, 1, 2 and 3 each trigger a
                // replay, and at 4 the view stays hidden.
                alertView.clearAnimation();
                alertView.setVisibility(View.GONE);
                if (alertCount.get() < 4) {
                    alertCount.incrementAndGet();
                    alertView.setVisibility(View.VISIBLE);
                    alertView.startAnimation(animation);
                }
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }
        };
    }

    private Animation createAlphaAnimation(Animation.AnimationListener listener) {
        // Fade-in runs from 0 to 1 over 800 ms and fade-out from 1 to 0 over 500 ms, offset by 800
        // ms. The set's own duration is 800 + 500 + 200 = 1500 ms, and fillAfter holds the last
        // frame until onAnimationEnd clears it.
        AnimationSet animationSet = new AnimationSet(PKTakePhotoActivity.this, null);
        try {
            long duration = 800l;
            long durationHidden = 500l;
            long waitTime = 200l;
            AlphaAnimation fadeInAnimation = new AlphaAnimation(0f, 1f);
            fadeInAnimation.setDuration(duration);
            AlphaAnimation fadeOutAnimation = new AlphaAnimation(1f, 0f);
            fadeOutAnimation.setDuration(durationHidden);
            fadeOutAnimation.setStartOffset(duration);
            animationSet.addAnimation(fadeInAnimation);
            animationSet.addAnimation(fadeOutAnimation);
            animationSet.setAnimationListener(listener);
            animationSet.setDuration(duration + durationHidden + waitTime);
            animationSet.setFillAfter(true);
        } catch (Exception e) {
            PkLog.logException(e);
        }
        return animationSet;
    }

    private ResponseCallback<Map<String, SourceVersionInfo>> createResUpdateCallback() {
        return new ResponseCallback<Map<String, SourceVersionInfo>>() {

            @Override
            public Map<String, SourceVersionInfo> parse(byte[] bytes) {
                // PhotoResponseParser turns the body into a map of version infos. A null map is
                // not stored, and errors are ignored, so older version infos stay in place.
                return PhotoResponseParser.parseSourceVersions(getApplicationContext(), bytes);
            }

            @Override
            public void onSuccess(Map<String, SourceVersionInfo> stringSourceVersionInfoMap, HttpRequest httpRequest) {
                if (stringSourceVersionInfoMap != null) {
                    PkManagerImpl.getInstance().setVersionInfos(stringSourceVersionInfoMap);
                }
            }

            @Override
            public void onError(int i, String s, HttpRequest httpRequest) {

            }
        };
    }

    private void onRotationUpdate(ValueAnimator animation) {
        // Applies the same angle to the switch, select and head views; closeContainer is never
        // rotated, only hidden.
        float curValue = (Float) animation.getAnimatedValue();
        switchButton.setRotation(curValue);
        selectButton.setRotation(curValue);
        headView.setRotation(curValue);
    }

    private void onInfoDialogDismissed(DialogInterface d) {
        dialog = null;
    }

    private void saveRotatedPhoto(String path, int degree) {

        // Rotates the picked file by degree and writes a JPEG copy at quality 90, named by the
        // current milliseconds, into the photo directory, then opens the editor.
        new BackgroundTask<String, String>(path) {
            @Override
            public String process(String param) {
                return rotateAndSave(param);
            }

            public String rotateAndSave(String path) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Files over 100,000 bytes are decoded at half width and half height. Example: a 2
                // MB 4000x3000 file decodes to 2000x1500; at 90 degrees it is saved as 1500x2000.
                if (new File(path).length() > 100 * 1000) {
                    options.inSampleSize = 2;
                } else {
                    options.inSampleSize = 1;
                }
                Bitmap b = BitmapFactory.decodeFile(path, options);
                Matrix mx = new Matrix();
                mx.setRotate(degree);
                Bitmap bb = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), mx, true);
                String tempPath = PkUtils.getPhotoDir(getApplicationContext()) + File.separator + System.currentTimeMillis() + ".jpg";
                File file = new File(tempPath);
                // The photo directory may not exist yet when no picture has been taken, so it is
                // created before writing.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                    bb.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();
                } catch (Exception e) {
                    PkLog.logException(e);
                    // A write failure returns null, so deliver falls back to the unrotated
                    // original.
                    return null;
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception e) {
                            PkLog.logException(e);
                        }
                    }
                }
                return tempPath;
            }

            @Override
            public void deliver(String param) {
                // Uses the rotated copy when one was written, otherwise the original picked path.
                if (!TextUtils.isEmpty(param)) {
                    photoPath = param;
                } else {
                    photoPath = path;
                }
                openEditor();
            }
        }.start();
    }

    private void takePhoto() {
        // takePicture(false) starts a capture whose outcome comes back through onPictureTaken.
        // Without permission a request is sent directly, without setting permissionRequested.
        if (hasCameraPermission()) {
            if (cameraController != null) {
                cameraController.takePicture(false);
            }
        } else {
            requestCameraPermission();
        }
    }

    private void animateRotation(float from, float to) {
        // Animates over 300 ms from the switch button's current angle, so a rotation change in
        // mid-turn continues from wherever the button is.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(animation -> onRotationUpdate(animation));
        valueAnimator.start();
    }

    private void onPermissionDialogDismissed(DialogInterface d) {
        dialog = null;
    }

    private static boolean onTouchAlpha(View v, MotionEvent event) {
        // Masking with ACTION_MASK drops the pointer index bits. Press dims the view to half
        // alpha, and release or cancel restores it.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.5f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1f);
                break;
        }
        return false;
    }

    private static void ignoreClickOne(DialogInterface dialogInterface, int which) {

    }

    private static void ignoreClickTwo(DialogInterface dialogInterface, int which) {

    }

    private static void ignoreClickThree(DialogInterface dialogInterface, int which) {

    }

    private void goToSettingsOnClick(DialogInterface dialogInterface, int which) {
        PermissionUtil.openAppSettings(this);
    }

    private void cancelAndFinish(DialogInterface dialogInterface, int which) {
        // The dialog field is cleared first, since finish follows from the cancel button.
        dialog = null;
        finish();
    }

    private void goToSettingsOnClickAlt(DialogInterface dialogInterface, int which) {
        PermissionUtil.openAppSettings(this);
    }

    private void applyRotation(int rotation) {
        // The raw angle is stored for cropping before the local value is remapped for the views:
        // 270 becomes 90, 90 becomes -90, and other values stay unchanged. The close container is
        // hidden only at 90 and 270. Example: a report of 90 turns the buttons toward -90.
        this.rotation = rotation;
        if (rotation == 270) {
            closeContainer.setVisibility(View.GONE);
            rotation = 90;
        } else if (rotation == 90) {
            closeContainer.setVisibility(View.GONE);
            rotation = -90;
        } else {
            closeContainer.setVisibility(View.VISIBLE);
        }
        animateRotation(switchButton.getRotation(), rotation);
    }
}
