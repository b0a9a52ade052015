package cn.zendarel.pk.img.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import cn.zendarel.pk.img.core.assist.MGFailReason;

/**
 * Loading listener with empty callbacks.
 */
public class MGSimpleImageLoadingListener implements MGImageLoadingListener {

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
}
