/*
 * Builds a card with a 4dp-radius COLOR_4 background holding a 98dp image, a QuickFdBackgroundView
 * overlay in the same box, and a QuickFdBottomView strip pinned to the bottom. Later children draw
 * over earlier ones, so the strip covers the overlay and the overlay covers the image. Callers
 * fill imageView and toggle the overlay icon through setBackgroundVisible. Setup exceptions are
 * logged, not thrown, so a failure can leave a partly built view.
 */
package cn.zendarel.fd.feedback.mvp.quick_enter.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.zendarel.fd.app.base.util.LayoutUtil;
import cn.zendarel.fd.feedback.config.ColorConstants;
import cn.zendarel.fd.log.Logger2;

public class QuickEnterView extends RelativeLayout {

    private QuickFdBackgroundView mBackgroundView;

    public QuickEnterView(Context context) {
        this(context, null);
    }

    public QuickEnterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickEnterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            initViews(context);
            GradientDrawable gd = new GradientDrawable();
            gd.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            gd.setColor(ColorConstants.COLOR_4);
            int r = LayoutUtil.dpToPx(context, 4);
            // Eight values give each of the four corners an x and a y radius, so every corner gets
            // the same 4dp rounding.
            gd.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});
            // setBackground only exists from API 16, so older devices keep the card without this
            // drawable.
            if (Build.VERSION.SDK_INT >= 16) {
                setBackground(gd);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    public ImageView imageView;

    private void initViews(Context context) {
        try {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mBackgroundView = new QuickFdBackgroundView(context);
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                    LayoutUtil.dpToPx(context, 98), LayoutUtil.dpToPx(context, 98));
            int m = LayoutUtil.dpToPx(context, 4);
            lp1.setMargins(m, m, m, m);
            addView(imageView, lp1);
            // The same params object is given to both views, so the overlay sits exactly over the
            // image's 98dp box with its 4dp margins, and a later change to lp1 moves both.
            addView(mBackgroundView, lp1);
            QuickFdBottomView mBottomView = new QuickFdBottomView(context);
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2.addRule(ALIGN_PARENT_BOTTOM);
            lp2.setMargins(0, 0, 0,LayoutUtil.dpToPx(context, 4));
            addView(mBottomView, lp2);
        }
        catch (Exception e){
            Logger2.logException(e);
        }
    }

    /**
     * Does nothing when the overlay was never created because initViews failed first.
     */
    public void setBackgroundVisible(boolean visible) {
        if (mBackgroundView != null) {
            mBackgroundView.setIconVisible(visible);
        }
    }
}
