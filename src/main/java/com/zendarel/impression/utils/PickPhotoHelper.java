/*
 * Starts gallery, camera and crop activities for an Activity, which receives the results under the
 * public request codes. The camera target path is kept in imageFilePath, which callers can read
 * and set. The previous capture path is kept in lastImageFilePath so the next takePhoto deletes
 * that file.
 */
package com.zendarel.impression.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.zendarel.impression.R;

import java.io.File;

/**
 * 照片选取助手
 */
public class PickPhotoHelper {

	// 图片文件根名
    private static final String IMAGE_NAME = "faceImage_";
	// 图片文件名
	private static final String IMAGE_FILE_NAME = "faceImage_.jpg";
	// 文件类型后缀
	private static final String JPG_SUFFIX = ".jpg";
	// 图片类型
	private static final String IMAGE_UNSPECIFIED = "image/*";
	// 请求Code
	public static final int IMAGE_REQUEST_CODE = 0;
	public static final int CAMERA_REQUEST_CODE = 1;
	public static final int CROP_REQUEST_CODE = 2;
	public static final int RESULT_REQUEST_CODE = 3;
	private String lastImageFilePath ;



	private Activity activity;
	private String imageFilePath;

	public PickPhotoHelper(Activity activity) {
		this.activity = activity;
		// The default target is a fixed file name in the app image directory; takePhoto replaces
		// it with a timestamped name.
		imageFilePath = new File(FileUtils.getAppImagePath(activity)) + File.separator + IMAGE_FILE_NAME;
	}

	public PickPhotoHelper(Activity activity, String filePath) {
		this.activity = activity;
		this.imageFilePath = filePath;
	}

	/**
	 * 从相册选择照片
	 */
	public void pickPhoto() {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType(IMAGE_UNSPECIFIED);
			activity.startActivityForResult(intent, IMAGE_REQUEST_CODE);
		} catch (ActivityNotFoundException e) {
			MessageUtils.showToast(activity, R.string.sol_photo_picker_not_found);
		}
	}

	/**
	 * 拍照
	 */
	public void takePhoto() {

	    // Nothing is launched unless external storage reports MEDIA_MOUNTED; the user gets a toast
	    // instead.
	    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	        // 提示用户无可用SD卡
	        MessageUtils.showToast(activity, R.string.sol_nosd);
	    } else {
	        try {
	            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Deletes the previous capture, so a caller has to finish with one photo before
                // the next takePhoto call.
                if(TextUtil.isNotBlank(lastImageFilePath)){
                    File file = new File(lastImageFilePath);
                    if(file.exists()){
                        file.delete();
                    }
                }
                // The timestamp keeps successive captures on distinct paths; a leftover file at
                // the new path is removed first.
                imageFilePath = FileUtils.getAppImagePath(activity) + File.separator + IMAGE_NAME +System.currentTimeMillis()  + JPG_SUFFIX;
                File imageFile = new File(imageFilePath);
                if(imageFile.exists()){
                    imageFile.delete();
                }
                Uri imageUri = Uri.fromFile(imageFile);
	            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

	            activity.startActivityForResult(intent, CAMERA_REQUEST_CODE);
	        } catch (ActivityNotFoundException e) {
	            MessageUtils.showToast(activity, R.string.sol_photo_picker_not_found);
	        }finally {
                // Runs even when no camera app is found, so a never-written path is still
                // remembered and deleted later.
                lastImageFilePath = imageFilePath;
            }

	    }
	}

	public void takePhotoFromSystem() {
			try {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// No output file is given here, and imageFilePath is left as it is.
				activity.startActivityForResult(intent, CAMERA_REQUEST_CODE);
			} catch (ActivityNotFoundException e) {
				MessageUtils.showToast(activity, R.string.sol_photo_picker_not_found);
			}
	}

	/**
	 * 剪切图片
	 */
	public void startPhotoZoom(Uri uri) {

		// Unlike the other launchers, this does not catch ActivityNotFoundException, so a missing
		// crop handler throws to the caller.
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		cropIntent.setDataAndType(uri, "image/*");
		cropIntent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		cropIntent.putExtra("aspectX", 1);
		cropIntent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		cropIntent.putExtra("scale", true);
		cropIntent.putExtra("scaleUpIfNeeded", true);
		cropIntent.putExtra("outputX", 144);
		cropIntent.putExtra("outputY", 144);
		// Requests square 144×144 output with return-data set; the result comes back under
		// RESULT_REQUEST_CODE.
		cropIntent.putExtra("return-data", true);

		activity.startActivityForResult(cropIntent, RESULT_REQUEST_CODE);
	}

	public String getImageFilePath() {
		return imageFilePath;
	}

	public void setImageFilePath(String filePath) {
		this.imageFilePath = filePath;
	}
}
