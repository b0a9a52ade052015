// Stand-in for the image crop library (com.kevin.crop), which no registry serves: an image view that tells when its picture is loaded.
package com.kevin.crop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TransformImageView extends ImageView {

    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }

    protected TransformImageListener mListener;

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        mListener = listener;
    }
}
