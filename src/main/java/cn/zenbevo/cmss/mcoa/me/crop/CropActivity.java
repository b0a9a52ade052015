/*
 * Shows an image from an input URI in a pinch-to-zoom crop view, then writes the cropped result as
 * a JPEG to an output URI. The crop shape, aspect ratio and maximum size follow
 * CropMainActivity.mIsCircle: a square or oval frame for an avatar, otherwise a 12:5 banner. The
 * activity always returns a result: RESULT_OK with the output URI and ratio, RESULT_CANCELED from
 * the close button, or code 96 with the thrown error.
 */
package cn.zenbevo.cmss.mcoa.me.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.zenbevo.cmss.mcoa.R;

import com.kevin.crop.util.BitmapLoadUtils;
import com.kevin.crop.view.GestureCropImageView;
import com.kevin.crop.view.OverlayView;
import com.kevin.crop.view.UCropView;
import com.kevin.crop.view.TransformImageView;
import com.zendarel.uem.amberio.UEMAgent;

import java.io.OutputStream;

public class CropActivity extends CropBaseActivity{
    private static final String TAG = "CropActivity";

    public static boolean mIsCircle = false;
    private ImageView mBackView;
    private ImageView mDoneView;

    GestureCropImageView mGestureCropImageView;
    OverlayView mOverlayView;
    UCropView mUCropView;
    private Uri mOutputUri;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_crop);
    }

    @Override
    protected void initViews() {
        mUCropView = (UCropView) findViewById(R.id.weixin_act_ucrop);
        mGestureCropImageView = mUCropView.getCropImageView();
        mOverlayView = mUCropView.getOverlayView();
        mBackView = (ImageView) findViewById(R.id.iv_close);
        mDoneView = (ImageView) findViewById(R.id.iv_done);

        initCropView();

    }

    private void initCropView() {
        mGestureCropImageView.setScaleEnabled(true);
        mGestureCropImageView.setRotateEnabled(false);

        mOverlayView.setDimmedColor(Color.parseColor("#AA000000"));
        // The dimmed layer is oval when CropMainActivity has set its static mIsCircle flag for
        // avatar mode.
        mOverlayView.setOvalDimmedLayer(CropMainActivity.mIsCircle);
        mOverlayView.setShowCropFrame(true);
        mOverlayView.setShowCropGrid(false);

        setImageData(getIntent());
    }

    /**
     * This method extracts all data from the incoming intent and setups views properly.
     */
    private void setImageData(Intent intent) {
        Uri inputUri = intent.getParcelableExtra("com.kevin.crop.InputUri");
        mOutputUri = intent.getParcelableExtra("com.kevin.crop.OutputUri");

        // Both URIs are required, and a missing one or a failed load sets an error result.
        // finish() only schedules closing, so the ratio and size setup below still runs.
        if (inputUri != null && mOutputUri != null) {
            try {
                mGestureCropImageView.setImageUri(inputUri);
            } catch (Exception e) {
                setResultException(e);
                finish();
            }
        } else {
            setResultException(new NullPointerException("Both input and output Uri must be specified"));
            finish();
        }

        // The aspect ratio is applied only when the caller asks for it. A banner gets 12 / 5 = 2.4
        // and an avatar gets 1 / 1 = 1.0.
        boolean isSet = intent.getBooleanExtra("com.kevin.crop.AspectRatioSet", false);
        if(isSet){
            float aspectRatioX = 12.0f;
            float aspectRatioY = 5.0f;
            if(CropMainActivity.mIsCircle){//头像
                aspectRatioX = 1.0f;
                aspectRatioY = 1.0f;
            }
            if (aspectRatioX > 0 && aspectRatioY > 0) {
                mGestureCropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
            } else {
                mGestureCropImageView.setTargetAspectRatio(0);
            }
        }

        isSet = intent.getBooleanExtra("com.kevin.crop.MaxSizeSet", false);
        // The output is capped at 512x512 for an avatar and 1200x500 for a banner. 1200x500
        // matches the 12:5 banner ratio.
        if(isSet){
            if(CropMainActivity.mIsCircle){
                mGestureCropImageView.setMaxResultImageSizeX(512);
                mGestureCropImageView.setMaxResultImageSizeY(512);

            }else {
                mGestureCropImageView.setMaxResultImageSizeX(1200);
                mGestureCropImageView.setMaxResultImageSizeY(500);
            }
        }
    }


    @Override
    protected void initEvents() {
        // Once the image is loaded, this listener fades the crop view in; if loading fails, it
        // closes the activity with an error.
        mGestureCropImageView.setTransformImageListener(mImageListener);
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                setResult(Activity.RESULT_CANCELED);
                finish();

            }
        });
        mDoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                cropAndSaveImage();
            }
        });
    }

    /**
     * Fades the crop view in once the image is loaded, or reports a load failure.
     */
    private TransformImageView.TransformImageListener mImageListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onRotate(float currentAngle) {
        }

        @Override
        public void onScale(float currentScale) {
        }

        @Override
        public void onLoadComplete() {
            Animation fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.crop_fade_in);
            fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mUCropView.setVisibility(View.VISIBLE);
                    // Fitting the image to the crop bounds as the fade starts means the frame is
                    // already filled when the view becomes visible.
                    mGestureCropImageView.setImageToWrapCropBounds();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mUCropView.startAnimation(fadeInAnimation);
        }

        @Override
        public void onLoadFailure(Exception e) {
            setResultException(e);
            finish();
        }
    };

    /**
     * Crops the image, saves it to the output Uri and sends the result back.
     */
    private void cropAndSaveImage() {
        OutputStream outputStream = null;
        try {
            Bitmap croppedBitmap = mGestureCropImageView.cropImage();
            if (croppedBitmap != null) {
                outputStream = getContentResolver().openOutputStream(mOutputUri);
                // JPEG at quality 85 is written to the output URI, and the bitmap is recycled
                // right after because it is not used again.
                croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, outputStream);
                croppedBitmap.recycle();

                setResultUri(mOutputUri, mGestureCropImageView.getTargetAspectRatio());
                finish();
            } else {
                // A null crop sets an error result without finishing, so the user stays on the
                // screen and can try again.
                setResultException(new NullPointerException("CropImageView.cropImage() returned null."));
            }
        } catch (Exception e) {
            setResultException(e);
            finish();
        } finally {
            // The stream is closed whether the crop succeeded or threw.
            BitmapLoadUtils.close(outputStream);
        }
    }

    /**
     * Sends the URI of the saved image to the input component.
     */
    private void setResultUri(Uri uri, float resultAspectRatio) {
        // The caller gets back the saved URI and the ratio actually used, for example 2.4 for a
        // banner.
        setResult(Activity.RESULT_OK,
                new Intent().putExtra("com.kevin.crop.OutputUri", uri).putExtra("com.kevin.crop.CropAspectRatio", resultAspectRatio));
    }

    private void setResultException(Throwable throwable) {
        // 96 is the error result code, and the throwable travels as a Serializable extra under the
        // error key.
        setResult(96, new Intent().putExtra("com.kevin.crop.Error", throwable));
    }
}
