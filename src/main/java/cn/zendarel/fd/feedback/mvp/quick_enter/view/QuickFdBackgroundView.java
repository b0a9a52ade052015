/*
 * A centred horizontal LinearLayout with a COLOR_3 background that holds one 30dp icon loaded from
 * a bundled image path. setIconVisible shows or hides that icon. If the bitmap does not load, the
 * ImageView is still added, just empty. Setup exceptions are logged rather than thrown.
 */
package cn.zendarel.fd.feedback.mvp.quick_enter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zendarel.fd.app.base.util.BitmapLoader;
import cn.zendarel.fd.app.base.util.LayoutUtil;
import cn.zendarel.fd.feedback.config.ColorConstants;
import cn.zendarel.fd.log.Logger2;

public class QuickFdBackgroundView extends LinearLayout {

    public QuickFdBackgroundView(Context context) {
        this(context, null);
    }

    public QuickFdBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickFdBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    ImageView iconView;

    /**
     * Adds the icon to this layout itself and also returns it, so initView can keep the reference
     * that setIconVisible needs.
     */
    private ImageView createIcon(Context context) {
        ImageView imageView = new ImageView(context);
        try {
            Bitmap bitmap = BitmapLoader.loadBitmap(getContext(),"images/quick/mgfd_icon_quick_video.png");
            if(bitmap!=null)
                imageView.setImageBitmap(bitmap);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutUtil.dpToPx(context, 30), LayoutUtil.dpToPx(context, 30));
            addView(imageView, lp);
        }
        catch (Exception e){
            Logger2.logException(e);
        }
        return imageView;
    }

    private void initView(Context context) {
        try {
            setBackgroundColor(ColorConstants.COLOR_3);
            setGravity(Gravity.CENTER);
            setOrientation(LinearLayout.HORIZONTAL);
            iconView = createIcon(context);
        }
        catch (Exception e){
            Logger2.logException(e);
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden icon takes no space and only the coloured background
     * remains.
     */
    public void setIconVisible(boolean visible) {
        if (iconView != null)
            iconView.setVisibility(visible ? VISIBLE : GONE);
    }
}
