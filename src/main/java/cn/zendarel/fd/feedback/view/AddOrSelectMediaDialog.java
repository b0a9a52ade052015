/*
 * Shows a bottom sheet with two choices, an album picker and a camera, and reports the tap through
 * MediaSelectListener. The constructor builds a white horizontal row with two equal-weight
 * columns, each an icon over a label, and pins the window to the bottom of the screen. A tap is
 * first reported to UEMAgent.onClick, then passed to the listener, and then it closes the sheet.
 * show and dismiss are overridden so the content slides up on open and slides down for 300 ms
 * before the real dismissal runs.
 */
package cn.zendarel.fd.feedback.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zendarel.fd.app.base.util.BitmapLoader;
import cn.zendarel.fd.app.base.util.LayoutUtil;
import cn.zendarel.fd.log.Logger2;

import com.zendarel.feedback.sdk.R;
import com.zendarel.uem.amberio.UEMAgent;

public class AddOrSelectMediaDialog extends Dialog {
    /**
     * Receives the album or camera choice and may stay null, in which case a tap only closes the
     * sheet; setListener and setMediaSelectListener both write this one field.
     */
    private MediaSelectListener listener;

    public AddOrSelectMediaDialog(Context context) {
        super(context, R.style.mg_fd_float_dialog);
        try {
            LinearLayout contentView = new LinearLayout(context);
            setContentView(contentView);
            // The row is 140 dip high and as wide as the screen, as LayoutUtil reports it; any
            // exception during construction is logged and leaves a partly built dialog instead of
            // reaching the caller.
            int dialogHeight = LayoutUtil.dipToPx(context, 140);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutUtil.screenWidth(context), dialogHeight);
            contentView.setOrientation(LinearLayout.HORIZONTAL);
            contentView.setLayoutParams(layoutParams);
            contentView.setBackgroundColor(Color.WHITE);

            // The order of these two calls sets the columns, with album on the left and camera on
            // the right.
            addAlbumItem(context, contentView);
            addCameraItem(context, contentView);

            setCanceledOnTouchOutside(true);
            Window dialogWindow = this.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // Bottom gravity anchors the sheet to the screen's lower edge, which the slide
                // animations in show and dismiss start from and return to.
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setAttributes(lp);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /**
     * Builds the left column: a 40x40 dip icon loaded from the asset path, with a black 16 dip
     * label padded 10 dip below it.
     */
    private void addAlbumItem(Context context, LinearLayout contentView) {
        try {
            LinearLayout albumContainer = new LinearLayout(context);
            // Zero width with weight 1 makes the two columns split the row width equally on any
            // screen size.
            LinearLayout.LayoutParams containerParams = LayoutUtil.linearParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            albumContainer.setOrientation(LinearLayout.VERTICAL);
            albumContainer.setGravity(Gravity.CENTER);
            containerParams.weight = 1;

            Bitmap albumBitmap = BitmapLoader.loadBitmap(getContext(), "images/dialog/mgfd_icon_gallery.png");
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = LayoutUtil.linearParams(LayoutUtil.dipToPx(context, 40), LayoutUtil.dipToPx(context, 40));
            imageView.setImageBitmap(albumBitmap);
            albumContainer.addView(imageView, layoutParams);


            TextView textView = new TextView(context);
            LinearLayout.LayoutParams textParams = LayoutUtil.linearParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setPadding(0, LayoutUtil.dipToPx(context, 10), 0, 0);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            textView.setText("相册");
            albumContainer.addView(textView, textParams);
            contentView.addView(albumContainer, containerParams);

            // The icon and the label each get a listener, so either one triggers the album choice.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    onAlbumClicked();
                }
            });
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    onAlbumClicked();
                }
            });
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /**
     * Notifies the listener before dismissing, so the callback runs while the dialog is still
     * showing; dismiss then starts the slide-out animation.
     */
    private void onAlbumClicked() {
        if (listener != null) {
            listener.onSelectAlbum();
        }
        dismiss();
    }

    /**
     * Camera counterpart of onAlbumClicked; if the listener throws, the exception is logged and
     * dismiss is skipped, so the sheet stays open.
     */
    private void onCameraClicked() {
        try {
            if (listener != null) {
                listener.onTakePhoto();
            }
            dismiss();
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /**
     * Builds the right column with the same layout as addAlbumItem but with the camera icon and
     * label, wired to onCameraClicked.
     */
    private void addCameraItem(Context context, LinearLayout contentView) {
        try {
            LinearLayout cameraContainer = new LinearLayout(context);
            LinearLayout.LayoutParams containerParams = LayoutUtil.linearParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            cameraContainer.setOrientation(LinearLayout.VERTICAL);
            cameraContainer.setGravity(Gravity.CENTER);
            containerParams.weight = 1;

            Bitmap cameraBitmap = BitmapLoader.loadBitmap(getContext(), "images/dialog/mgfd_icon_take_photo.png");
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams imageParams = LayoutUtil.linearParams(LayoutUtil.dipToPx(context, 40), LayoutUtil.dipToPx(context, 40));
            imageView.setImageBitmap(cameraBitmap);
            cameraContainer.addView(imageView, imageParams);

            TextView textView = new TextView(context);
            LinearLayout.LayoutParams textParams = LayoutUtil.linearParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setPadding(0, LayoutUtil.dipToPx(context, 10), 0, 0);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            textView.setText("拍照");
            cameraContainer.addView(textView, textParams);
            contentView.addView(cameraContainer, containerParams);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    onCameraClicked();
                }
            });
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    onCameraClicked();
                }
            });
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    public void setListener(MediaSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        TranslateAnimation animation = null;
        try {
            // The last pair is the Y range relative to the view itself, 0 to 1, so the content
            // moves down by its own full height and slides out of sight.
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
            animation.setDuration(300);
            // Fill-after holds the content at the end position so it does not snap back into view
            // before the window is removed.
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The decor view's first child is the content that was animated; its animation
                    // is cleared before the real dismiss.
                    Window window = getWindow();
                    if (window != null) {
                        ((ViewGroup) window.getDecorView()).getChildAt(0).clearAnimation();
                    }
                    // The real Dialog.dismiss runs only here, after the 300 ms slide has finished.
                    AddOrSelectMediaDialog.super.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } catch (Exception e) {
            Logger2.logException(e);
        }
        try {
            Window window = getWindow();
            if (window != null) {
                ((ViewGroup) window.getDecorView()).getChildAt(0).startAnimation(animation);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    @Override
    public void show() {
        TranslateAnimation animation = null;
        try {
            // Mirror of dismiss: Y goes from one full height below to zero, so the content slides
            // up into place over 300 ms.
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            animation.setDuration(300);
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clearing the finished animation leaves the content at its laid-out position
                    // with no transform left on it.
                    Window window = getWindow();
                    if (window != null) {
                        ((ViewGroup) window.getDecorView()).getChildAt(0).clearAnimation();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } catch (Exception e) {
            Logger2.logException(e);
        }
        try {
            // The animation is attached before super.show, so it begins when the window first
            // draws.
            Window window = getWindow();
            if (window != null) {
                ((ViewGroup) window.getDecorView()).getChildAt(0).startAnimation(animation);
            }
            super.show();
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /**
     * Same effect as setListener; both replace the single stored listener.
     */
    public void setMediaSelectListener(MediaSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for the two choices; each tap fires exactly one of these methods, before the sheet
     * closes.
     */
    public interface MediaSelectListener {
        void onTakePhoto();

        void onSelectAlbum();
    }

}
