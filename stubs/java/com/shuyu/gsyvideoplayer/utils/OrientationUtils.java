package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/** Stand-in for GSYVideoPlayer (not served): turns the screen for full-screen play and back. */
public class OrientationUtils {
    private final Activity activity;
    private boolean enable = true;
    private int isLand;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer player) {
        this.activity = activity;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setIsLand(int isLand) {
        this.isLand = isLand;
    }

    /** The full-screen button: landscape when portrait, portrait when landscape. */
    public void resolveByClick() {
        if (isLand == 0) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isLand = 1;
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isLand = 0;
        }
    }

    /** Back to portrait; returns how long the turn takes (0 when already portrait). */
    public int backToProtVideo() {
        if (isLand > 0) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isLand = 0;
            return 500;
        }
        return 0;
    }

    /** Stops following the sensor while the screen is in the background. */
    public void pause() {
        enable = false;
    }

    public void init() {
        enable = true;
    }

    /** Stops following the sensor for good, when the screen is destroyed. */
    public void releaseListener() {
        enable = false;
    }
}
