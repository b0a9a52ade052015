/*
 * Stacks four children in a centered vertical column, in this order: a loading spinner, an image,
 * a title and a subtitle. The spinner and the image both sit 92 dp from the top, so either one can
 * fill that slot while the other is GONE. Callers switch between a loading state and a result
 * state with chainable setters. startAnimation and stopAnimation spin or halt the spinner through
 * a shared RotateAnimation field. Each child is created before its try block and returned even if
 * adding it fails, so the fields are non-null after construction.
 */
package cn.zendarel.fd.feedback.mvp.feedback_result.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zendarel.fd.app.base.util.BitmapLoader;
import cn.zendarel.fd.app.base.util.DensityUtil;
import cn.zendarel.fd.app.base.util.LayoutUtil;
import cn.zendarel.fd.feedback.config.ColorConstants;
import cn.zendarel.fd.log.Logger2;

public class UploadSuccessView extends LinearLayout {

    private TextView titleView;
    private TextView subtitleView;
    private UploadLoadingView loadingView;
    private ImageView imageView;

    /**
     * This field is null until startAnimation runs, and stopAnimation checks for that.
     */
    private RotateAnimation rotateAnimation;

    public UploadSuccessView(Context context) {
        this(context, null);
    }

    public UploadSuccessView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadSuccessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        initViews(context);
    }

    private UploadLoadingView createLoadingView(Context context) {
        UploadLoadingView loadingView = new UploadLoadingView(context);

        try {
            // The spinner is a fixed 46 by 46 dp square, and it sizes its strokes from its
            // laid-out height.
            LinearLayout.LayoutParams params = LayoutUtil.createLayoutParams(
                    DensityUtil.dpToPx(context, 46),
                    DensityUtil.dpToPx(context, 46));
            params.setMargins(0, LayoutUtil.dpToPx(context, 92), 0, 0);
            addView(loadingView, params);
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return loadingView;
    }

    private ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);

        try {
            LinearLayout.LayoutParams params = LayoutUtil.createLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The image uses the same 92 dp top margin as the spinner, so either can occupy the
            // top slot.
            params.setMargins(0, LayoutUtil.dpToPx(context, 92), 0, 0);
            addView(imageView, params);
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return imageView;
    }

    private TextView createTitleView(Context context) {
        TextView titleView = new TextView(context);

        try {
            LinearLayout.LayoutParams params = LayoutUtil.createLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            titleView.setTextColor(ColorConstants.TEXT_COLOR);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22.f);
            // The title sits 30 dp below whichever child above it is visible, since GONE children
            // take no space.
            params.setMargins(0, LayoutUtil.dpToPx(context, 30), 0, 0);
            addView(titleView, params);
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return titleView;
    }

    private TextView createSubtitleView(Context context) {
        TextView subtitleView = new TextView(context);

        try {
            LinearLayout.LayoutParams params = LayoutUtil.createLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            subtitleView.setTextColor(ColorConstants.TEXT_COLOR);
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.f);
            // The subtitle sits 26 dp under the title, in smaller 15 dp text.
            params.setMargins(0, LayoutUtil.dpToPx(context, 26), 0, 0);
            addView(subtitleView, params);
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return subtitleView;
    }

    private void initViews(Context context) {
        // The call order here fixes the top-to-bottom order of the children.
        loadingView = createLoadingView(context);
        imageView = createImageView(context);
        titleView = createTitleView(context);
        subtitleView = createSubtitleView(context);
    }

    public UploadSuccessView setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    public UploadSuccessView setSubtitle(CharSequence subtitle) {
        if (subtitleView != null) {
            subtitleView.setText(subtitle);
        }
        return this;
    }

    public UploadSuccessView setImageVisible(boolean visible) {
        if (imageView != null) {
            imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public UploadSuccessView setLoadingVisible(boolean visible) {
        if (loadingView != null) {
            loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
            // postInvalidate can be called from any thread. The redraw matters because the spinner
            // draws only while it is VISIBLE.
            loadingView.postInvalidate();
        }
        return this;
    }

    public UploadSuccessView setImage(String path){
        // When loadBitmap returns null, the image view keeps its current content.
        Bitmap bitmap = BitmapLoader.loadBitmap(getContext(), path);
        if (bitmap != null && imageView != null){
            imageView.setImageBitmap(bitmap);
        }
        return this;
    }

    public UploadSuccessView startAnimation(){
        try {
            // One full turn about the view's own center, with the pivot at 0.5 and 0.5 of its own
            // size.
            rotateAnimation = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);//设置动画属性
            LinearInterpolator lin = new LinearInterpolator();
            rotateAnimation.setInterpolator(lin);
            // The linear interpolator and infinite repeat give a steady 1.5 s per turn until the
            // animation is cancelled.
            rotateAnimation.setDuration(1500);//设置动画持续周期
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            // Each call replaces the field, so stopAnimation cancels only the most recent
            // animation.
            loadingView.setAnimation(rotateAnimation);
            rotateAnimation.start();
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return this;
    }

    public UploadSuccessView stopAnimation(){

        if(rotateAnimation != null) {
            // Does nothing if startAnimation has never run.
            rotateAnimation.cancel();
        }

        return this;
    }
}
