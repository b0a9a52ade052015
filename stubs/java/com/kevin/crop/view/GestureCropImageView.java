// Stand-in for the image crop library (com.kevin.crop), which no registry serves: shows the picture and crops its centre to the
// target aspect ratio, scaled down to the maximum result size (no gestures are tracked).
package com.kevin.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;

import java.io.InputStream;

public class GestureCropImageView extends TransformImageView {

    private Bitmap mBitmap;
    private float mTargetAspectRatio;
    private int mMaxX;
    private int mMaxY;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setRotateEnabled(boolean enabled) {
    }

    public void setImageUri(Uri uri) throws Exception {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            mBitmap = BitmapFactory.decodeStream(in);
        }
        if (mBitmap == null) {
            Exception e = new IllegalArgumentException("No picture at " + uri);
            if (mListener != null) {
                mListener.onLoadFailure(e);
            }
            throw e;
        }
        setImageBitmap(mBitmap);
        if (mListener != null) {
            mListener.onLoadComplete();
        }
    }

    public void setTargetAspectRatio(float ratio) {
        mTargetAspectRatio = ratio;
    }

    public float getTargetAspectRatio() {
        return mTargetAspectRatio;
    }

    public void setMaxResultImageSizeX(int x) {
        mMaxX = x;
    }

    public void setMaxResultImageSizeY(int y) {
        mMaxY = y;
    }

    /** Fits the picture to the crop frame; the centre crop of the view already does. */
    public void setImageToWrapCropBounds() {
    }

    public Bitmap cropImage() {
        if (mBitmap == null) {
            return null;
        }
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        if (mTargetAspectRatio > 0) {
            if (w > h * mTargetAspectRatio) {
                w = (int) (h * mTargetAspectRatio);
            } else {
                h = (int) (w / mTargetAspectRatio);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - w) / 2, (mBitmap.getHeight() - h) / 2, w, h);
        if (mMaxX > 0 && mMaxY > 0 && (w > mMaxX || h > mMaxY)) {
            float scale = Math.min(mMaxX / (float) w, mMaxY / (float) h);
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)), true);
        }
        return cropped;
    }
}
