package cn.zendarel.pk.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import cn.zendarel.pk.util.PkLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Drives the camera for the take-photo screen: preview on the surface view, tap to focus,
 * switching between front and back camera, and taking a picture into the output directory.
 */
public class CameraConfig implements SurfaceHolder.Callback {

    /**
     * 1 opens the front camera first, any other value the back camera.
     */
    public static int mode;

    public interface CameraCallback {
        /**
         * May return a changed copy of the taken picture; null keeps it as it is.
         */
        Bitmap onProcessBitmap(Bitmap bitmap);

        void onCameraError(Exception e);

        void onPictureTaken(boolean isTakePhoto, String photoPath);

        void onPreviewStarted(int cameraId);

        void onPreviewStopped(int cameraId);

        void onFocusChanged(int focused);
    }

    private final Activity activity;
    private CameraCallback callback;
    private FocusView focusView;
    private MySurfaceView surfaceView;
    private String outputDir;
    private int pictureQuality = 90;
    private int displayRotation;
    private boolean front;
    private boolean surfaceReady;
    private Camera camera;
    private int cameraId = -1;

    public CameraConfig(Activity activity) {
        this.activity = activity;
        this.front = mode == 1;
    }

    public void setCameraCallback(CameraCallback callback) {
        this.callback = callback;
    }

    public void setFocusView(FocusView focusView) {
        this.focusView = focusView;
    }

    public void setSurfaceView(MySurfaceView view) {
        this.surfaceView = view;
        view.getHolder().addCallback(this);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    focusAt(event.getX(), event.getY());
                }
                return true;
            }
        });
    }

    public void setOutputDir(String outputDir) {
        this.outputDir = outputDir;
    }

    /**
     * The preview is shown as the camera delivers it.
     */
    public void setPreviewQuality(int quality) {
    }

    public void setPictureQuality(int quality) {
        this.pictureQuality = quality;
    }

    public void setDisplayRotation(int degrees) {
        this.displayRotation = degrees;
        if (camera != null) {
            camera.setDisplayOrientation(getCameraRotation());
        }
    }

    public void onResume() {
        if (camera == null) {
            try {
                cameraId = findCamera(front);
                camera = Camera.open(cameraId);
            } catch (Exception e) {
                camera = null;
                if (callback != null) {
                    callback.onCameraError(e);
                }
                return;
            }
        }
        if (surfaceReady) {
            startPreview();
        }
    }

    public void onPause() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            if (callback != null) {
                callback.onPreviewStopped(cameraId);
            }
        }
    }

    public void switchCamera() {
        front = !front;
        onPause();
        onResume();
    }

    /**
     * autoFocus asks the camera to focus before the shot.
     */
    public void takePicture(boolean autoFocus) {
        if (camera == null) {
            if (callback != null) {
                callback.onPictureTaken(false, null);
            }
            return;
        }
        final Camera.PictureCallback jpeg = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                String path = savePicture(data);
                if (path == null && camera != null && surfaceReady) {
                    startPreview();
                }
                if (callback != null) {
                    callback.onPictureTaken(path != null, path);
                }
            }
        };
        try {
            if (autoFocus) {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera cam) {
                        cam.takePicture(null, null, jpeg);
                    }
                });
            } else {
                camera.takePicture(null, null, jpeg);
            }
        } catch (Exception e) {
            PkLog.logException(e);
            if (callback != null) {
                callback.onPictureTaken(false, null);
            }
        }
    }

    /**
     * Turns the JPEG upright (mirrored for the front camera), lets the callback crop it and writes
     * it to the output directory. Null when nothing could be written.
     */
    private String savePicture(byte[] data) {
        try {
            Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                return null;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(getPictureRotation());
            if (front) {
                matrix.postScale(-1, 1);
            }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (callback != null) {
                Bitmap processed = callback.onProcessBitmap(bitmap);
                if (processed != null) {
                    bitmap = processed;
                }
            }
            File dir = new File(outputDir);
            dir.mkdirs();
            File file = new File(dir, System.currentTimeMillis() + ".jpg");
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, pictureQuality, fos);
            } finally {
                fos.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            PkLog.logException(e);
            return null;
        }
    }

    private void focusAt(float x, float y) {
        if (camera == null) {
            return;
        }
        if (focusView != null) {
            focusView.drawFocus(x, y);
        }
        try {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera cam) {
                    if (callback != null) {
                        callback.onFocusChanged(success ? 1 : 0);
                    }
                }
            });
        } catch (Exception e) {
            PkLog.logException(e);
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.setDisplayOrientation(getCameraRotation());
            camera.startPreview();
            if (callback != null) {
                callback.onPreviewStarted(cameraId);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onCameraError(e);
            }
        }
    }

    private static int findCamera(boolean front) {
        int facing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Rotation of the preview for the current display rotation.
     */
    private int getCameraRotation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + displayRotation) % 360) % 360;
        }
        return (info.orientation - displayRotation + 360) % 360;
    }

    /**
     * Rotation that turns the sensor picture upright.
     */
    private int getPictureRotation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (info.orientation + displayRotation) % 360
                : (info.orientation - displayRotation + 360) % 360;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
