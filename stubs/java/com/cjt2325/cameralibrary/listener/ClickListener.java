// Stand-in for the camera library (com.cjt2325.cameralibrary): a camera is a device and is not rebuilt. A tap on the view's back button.
package com.cjt2325.cameralibrary.listener;

public interface ClickListener {
    void onClick();
}
