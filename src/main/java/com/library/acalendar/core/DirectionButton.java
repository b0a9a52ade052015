/*
 * Gives an image button for moving between months, with a themed touch-feedback background, a
 * color tint, and a strong dim when it is disabled.
 */
package com.library.acalendar.core;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * An image button that can be tinted and is dimmed when disabled.
 */
public class DirectionButton extends ImageView {

    public DirectionButton(Context context) {
        this(context, null);
    }

    public DirectionButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        setBackgroundResource(resolveBackgroundResource(context));
    }

    /**
     * First looks for an attribute of that name defined in the app's own package. A result of 0
     * means none exists, so the code falls back to the platform's borderless ripple on Lollipop
     * and later, or to the bordered selectable background on older versions. Because references
     * are resolved, resourceId is the drawable itself.
     */
    private static int resolveBackgroundResource(Context context) {
        int resId = context.getResources().getIdentifier("selectableItemBackgroundBorderless", "attr", context.getPackageName());

        if (resId == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                resId = android.R.attr.selectableItemBackgroundBorderless;
            } else {
                resId = android.R.attr.selectableItemBackground;
            }
        }

        TypedValue out = new TypedValue();
        context.getTheme().resolveAttribute(resId, out, true);
        return out.resourceId;
    }

    public void setColor(int color) {
        // SRC_ATOP tints only the opaque pixels of the icon, leaving its transparent areas clear.
        setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The button dims to 10% opacity when disabled.
        setAlpha(enabled ? 1f : 0.1f);
    }
}
