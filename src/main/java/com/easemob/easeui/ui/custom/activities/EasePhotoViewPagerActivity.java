/*
 * Extends the shared photo pager with a save action: tapping the view with id iv_save_image
 * downloads the photo at the current position into the chat SDK's image folder. startWith passes
 * the photo list and start index as the key_photo_list and key_current_position extras. On success
 * the file is decoded no smaller than the screen, put in EaseImageCache under its local path and
 * confirmed with a toast; on failure a leftover file is deleted.
 */
package com.easemob.easeui.ui.custom.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;

import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.widget.photoviewpager.PhotoViewPagerActivity;

import com.easemob.easeui.model.EaseImageCache;
import com.easemob.easeui.utils.EaseImageUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.ImageUtils;
import com.hyphenate.util.PathUtil;
import com.zendarel.uem.amberio.UEMAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EasePhotoViewPagerActivity extends PhotoViewPagerActivity {
  /**
   * 启动图片浏览页
   */
  public static void startWith(Activity activity, ArrayList<String> photos, int position) {
    Intent intent = new Intent(activity, EasePhotoViewPagerActivity.class);
    intent.putStringArrayListExtra("key_photo_list", photos);
    intent.putExtra("key_current_position", position);
    activity.startActivity(intent);
  }


  @Override
  public void onClick(View view) {
    UEMAgent.onClick(view);
    if (view.getId() == com.easemob.easeui.R.id.iv_save_image) {
      // An empty map, so no extra headers are sent with the download.
      HashMap<String, String> map = new HashMap<>();
      downloadImage(mPhotos.get(mCurrentPosition), map);
    }

  }


  private void downloadImage(String remoteFileName, Map<String, String> headers) {
    final String localFilePath = getLocalFilePath(remoteFileName);
    EMCallBack callBack = new EMCallBack() {
      @Override
      public void onSuccess() {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            int[] bitmapSize = EaseImageUtils.getBitmapSize(localFilePath);
            int srcWidth = bitmapSize[0];
            int srcHeight = bitmapSize[1];
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;
            //解码尺寸取图片与屏幕中较大的宽高
            int width = srcWidth > screenWidth ? srcWidth : screenWidth;
            int height = srcHeight > screenHeight ? srcHeight : screenHeight;
            // For an 800x600 photo on a 1080x1920 screen the bounds are 1080x1920, while a
            // 4000x3000 photo keeps 4000x3000, so neither bound falls below the screen's.
            Bitmap bitmap = ImageUtils.decodeScaleImage(localFilePath, width, height);
            // A null bitmap means decoding failed; then nothing is cached and no toast appears,
            // although the file stays on disk.
            if (null != bitmap) {
              EaseImageCache.getInstance().put(localFilePath, bitmap);
              PromptUtils.showToast(EasePhotoViewPagerActivity.this, "图片已保存");
            }
          }
        });
      }

      @Override
      public void onError(int code, String message) {
        // Unlike onSuccess, nothing is posted to the UI thread here: a partial file is deleted and
        // the user sees no message.
        File file = new File(localFilePath);
        if (file.exists() && file.isFile()) {
          file.delete();
        }
      }

      @Override
      public void onProgress(int progress, String status) {

      }
    };
    // The outcome arrives only through callBack.
    EMClient.getInstance().chatManager().downloadFile(remoteFileName, localFilePath, headers, callBack);
  }

  /**
   * Keeps only the text after the last slash, e.g. a/b/c.jpg becomes c.jpg inside the image
   * folder, and a name without a slash is used whole. A trailing slash leaves an empty name, so
   * the result is the folder path ending in a slash.
   */
  public String getLocalFilePath(String remoteFileName) {
    String localPath = null;
    String localName = null;
    if (remoteFileName.contains("/")) {
      localName = remoteFileName.substring(remoteFileName.lastIndexOf("/") + 1);
      localPath = PathUtil.getInstance().getImagePath().getAbsolutePath() + "/" + localName;
    } else {
      localPath = PathUtil.getInstance().getImagePath().getAbsolutePath() + "/" + remoteFileName;
    }
    return localPath;
  }
}
