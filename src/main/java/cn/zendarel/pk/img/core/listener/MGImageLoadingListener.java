package cn.zendarel.pk.img.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import cn.zendarel.pk.img.core.assist.MGFailReason;

public interface MGImageLoadingListener {

    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, MGFailReason failReason);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
