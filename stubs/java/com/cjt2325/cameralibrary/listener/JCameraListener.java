// Stand-in for the camera library (com.cjt2325.cameralibrary): a camera is a device and is not rebuilt. What a capture gives back.
package com.cjt2325.cameralibrary.listener;

import android.graphics.Bitmap;

public interface JCameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);
}
