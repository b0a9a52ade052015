/*
 * Builds a white title bar in code, with a tappable icon at the left, a bold title in the centre
 * and a text action at the right. The constructor calls initViews, which creates the three
 * children, adds them to this layout and keeps references to them. The public setters then
 * configure those children and return this so calls can be chained. Each setter checks its child
 * for null and does nothing if the child is missing.
 */
package cn.zendarel.fd.feedback.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zendarel.fd.app.base.util.BitmapLoader;
import cn.zendarel.fd.app.base.util.DensityUtil;
import cn.zendarel.fd.app.base.util.LayoutUtil;
import cn.zendarel.fd.feedback.config.ColorConstants;
import cn.zendarel.fd.log.Logger2;

public class TitleBar extends RelativeLayout {
    private TextView titleView;
    private TextView rightTextView;
    private ImageView iconView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Adds the icon view to this layout as a side effect and returns it even if setup threw, in
     * which case it may not be attached.
     */
    private ImageView createIconView(Context context) {
        ImageView returnIcon = new ImageView(context);
        try {
            int sizeDp = 20;
            int size = LayoutUtil.dipToPx(context, sizeDp);
            // The icon area is twice as wide as it is high, and the right padding equals size, so
            // the image fits in the left half while the whole area takes clicks.
            RelativeLayout.LayoutParams params = LayoutUtil.relativeParams(size * 2, size);

            int padding = DensityUtil.dip2px(context, 2);
            // Top and bottom padding of 2 dip shrink the image slightly inside the 20 dip height.
            returnIcon.setPadding(0, padding, size, padding);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(returnIcon, params);
        } catch (Exception e) {
            Logger2.logException(e);
        }

        return returnIcon;
    }

    /**
     * Adds a bold 22 dip title centred in the whole bar, placed without reference to the icon or
     * the right text.
     */
    private TextView createTitleView(Context context) {
        TextView titleView = new TextView(context);
        try {
            RelativeLayout.LayoutParams params = LayoutUtil.relativeParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            titleView.setTextColor(ColorConstants.TITLE_TEXT_COLOR);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            titleView.getPaint().setFakeBoldText(true);
            addView(titleView, params);
        } catch (Exception e) {
            Logger2.logException(e);
        }

        return titleView;
    }

    /**
     * Unlike the other builders this one has no try block, so an exception here goes up to
     * initViews, which logs it and skips the horizontal padding.
     */
    private TextView createRightTextView(Context context) {
        TextView rightTextView = new TextView(context);
        RelativeLayout.LayoutParams rightParams = LayoutUtil.relativeParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightTextView.setTextColor(ColorConstants.RIGHT_TEXT_COLOR);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        addView(rightTextView, rightParams);
        return rightTextView;
    }

    public TitleBar setRightTextColor(int color) {
        if (rightTextView != null) {
            rightTextView.setTextColor(color);
        }
        return this;
    }

    public TitleBar setIconClickListener(OnClickListener listener) {
        if (iconView != null) {
            iconView.setOnClickListener(listener);
        }
        return this;
    }

    public TitleBar setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    /**
     * If loading the asset returns null, the current image is kept.
     */
    public TitleBar setIconImage(String assetPath) {
        Bitmap bitmap = BitmapLoader.loadBitmap(getContext(), assetPath);
        if (bitmap != null && iconView != null) {
            iconView.setImageBitmap(bitmap);
        }
        return this;
    }

    public TitleBar setRightClickListener(OnClickListener listener) {
        if (rightTextView != null) {
            rightTextView.setOnClickListener(listener);
        }
        return this;
    }

    public TitleBar setRightText(CharSequence text) {
        if (rightTextView != null) {
            rightTextView.setText(text);
        }
        return this;
    }

    /**
     * The children are created in this order, and where they overlap, later ones draw over earlier
     * ones; 16 dip of padding on both sides keeps the icon and the right text away from the edges.
     */
    void initViews(Context context) {
        try {
            setBackgroundColor(Color.WHITE);

            iconView = createIconView(context);
            titleView = createTitleView(context);
            rightTextView = createRightTextView(context);

            int horizontalPadding = DensityUtil.dip2px(context, 16);
            this.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }
}
