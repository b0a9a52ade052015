/*
 * Presents a full-screen camera for taking a photo or recording a video, and hands the result back
 * to the calling activity. On creation it requests storage, audio and camera permissions. Only
 * once all of them are granted does initView bind the camera view, set the video folder and
 * install listeners. Either capture path puts a "type" extra of "image" or "video" and a "url"
 * extra with the file path into a RESULT_OK intent, then finishes. The lifecycle methods forward
 * resume and pause to the camera view once it exists.
 */
package cn.zenbevo.cmss.cordova;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import java.io.File;

import cn.zenbevo.cmss.lib.base.AppBaseActivity;
import cn.zenbevo.cmss.lib.utils.permission.IPermissionListener;
import cn.zenbevo.cmss.lib.utils.permission.PermissionUtils;
import cn.chiniamobile.cmss.cordovalib.R;

import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.cjt2325.cameralibrary.util.FileUtil;

public class CameraRecordActivity extends AppBaseActivity {
    /**
     * Stays null until initView runs after every requested permission is granted.
     */
    private JCameraView jCameraView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_record);
        // The camera view is set up only from the permission callback, not directly here.
        requestPermission();
    }

    private void requestPermission() {
        PermissionUtils.requestPermission(this, true, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA}, new IPermissionListener() {
            @Override
            public void onAllGranted() {
                initView();
            }

            @Override
            public void onSomeGranted(String[] somePermissions) {
            }

            @Override
            public void onDenied(String[] deniedPermissions) {
                // Finishing here without setResult leaves the caller without a RESULT_OK result.
                finish();
            }
        });
    }

    public void initView() {
        setContentView(R.layout.activity_camera_record);
        jCameraView = (JCameraView) findViewById(R.id.jcameraview);

        //保存路径
        File sdcard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        String path = sdcard.getAbsolutePath();

        // Videos go to the Camera folder under the public DCIM directory, e.g. a DCIM path of
        // /sdcard/DCIM gives /sdcard/DCIM/Camera.
        jCameraView.setSaveVideoPath(path + "/" + "Camera");

        jCameraView.setLeftClickListener(() -> finish());
        jCameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                // Photos are written through the library helper under the relative folder
                // DCIM/Camera, and the path it returns becomes the url extra.
                String imagepath = FileUtil.saveBitmap("DCIM/Camera", bitmap);
                Intent it = new Intent();
                it.putExtra("type", "image");
                it.putExtra("url", imagepath);
                setResult(RESULT_OK, it);
                finish();
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                Intent it = new Intent();
                it.putExtra("type", "video");
                it.putExtra("url", url);
                setResult(RESULT_OK, it);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // From KitKat on, sticky immersive mode hides both the status and navigation bars, while
        // older releases only hide the status bar. The flags are reapplied on every start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        } else {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check skips forwarding while permissions are still pending or were denied.
        if (jCameraView != null) {
            jCameraView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (jCameraView != null) {
            jCameraView.onPause();
        }
    }
}
