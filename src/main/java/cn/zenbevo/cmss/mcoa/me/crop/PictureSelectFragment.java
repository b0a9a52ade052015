package cn.zenbevo.cmss.mcoa.me.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Gets a picture from the camera or the gallery, has CropActivity crop it and hands the cropped
 * file to the listener.
 */
public abstract class PictureSelectFragment extends CropBaseFragment {

    public interface OnPictureSelectedListener {
        void onPictureSelected(Uri fullPhotoUri, Bitmap bitmap);
    }

    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final int REQUEST_CROP = 3;

    private OnPictureSelectedListener mListener;
    private Uri mCameraUri;

    public void setOnPictureSelectedListener(OnPictureSelectedListener listener) {
        mListener = listener;
    }

    /** mode tells what the picture is for (the portrait or the top background). */
    protected void takePhoto(String mode) {
        selectByTakingPhoto();
    }

    protected void pickFromGallery(String mode) {
        selectByGallery();
    }

    @Override
    public void selectByTakingPhoto() {
        // the camera app writes through the app's file provider: a file:// address may not leave the app
        mCameraUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider",
                new File(getActivity().getCacheDir(), "crop_camera.jpg"));
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CAMERA);
    }

    @Override
    public void selectByGallery() {
        startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA || requestCode == REQUEST_GALLERY) {
            Uri source = requestCode == REQUEST_CAMERA ? mCameraUri : data == null ? null : data.getData();
            if (source == null) {
                return;
            }
            Uri output = Uri.fromFile(new File(getActivity().getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg"));
            Intent crop = new Intent(getActivity(), CropActivity.class)
                    .putExtra(CropBaseActivity.EXTRA_INPUT_URI, source)
                    .putExtra(CropBaseActivity.EXTRA_OUTPUT_URI, output)
                    .putExtra("com.kevin.crop.AspectRatioSet", true)
                    .putExtra("com.kevin.crop.MaxSizeSet", true);
            startActivityForResult(crop, REQUEST_CROP);
        } else if (requestCode == REQUEST_CROP && data != null && mListener != null) {
            Uri cropped = data.getParcelableExtra(CropBaseActivity.EXTRA_OUTPUT_URI);
            if (cropped != null) {
                mListener.onPictureSelected(cropped, BitmapFactory.decodeFile(cropped.getPath()));
            }
        }
    }
}
