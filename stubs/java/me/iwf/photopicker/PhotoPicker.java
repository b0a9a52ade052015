// Stand-in for the photo picker library (me.iwf.photopicker), which no registry serves: the builder that opens the picker.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

public final class PhotoPicker {

    private final Intent mIntent = new Intent();

    private PhotoPicker() {
    }

    public static PhotoPicker builder() {
        return new PhotoPicker();
    }

    public PhotoPicker setPhotoCount(int count) {
        mIntent.putExtra("MAX_COUNT", count);
        return this;
    }

    public PhotoPicker setShowCamera(boolean showCamera) {
        mIntent.putExtra("SHOW_CAMERA", showCamera);
        return this;
    }

    public void start(Activity activity, int requestCode) {
        mIntent.setClass(activity, PhotoPickerActivity.class);
        activity.startActivityForResult(mIntent, requestCode);
    }
}
