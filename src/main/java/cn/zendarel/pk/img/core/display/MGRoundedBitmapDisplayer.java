package cn.zendarel.pk.img.core.display;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

/**
 * Shows a loaded bitmap with rounded corners, inset by marginPixels.
 */
public class MGRoundedBitmapDisplayer {

    private final int cornerRadius;
    private final int margin;

    public MGRoundedBitmapDisplayer(int cornerRadiusPixels, int marginPixels) {
        this.cornerRadius = cornerRadiusPixels;
        this.margin = marginPixels;
    }

    public void display(Bitmap bitmap, ImageView imageView) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(imageView.getResources(), bitmap);
        drawable.setCornerRadius(cornerRadius);
        imageView.setPadding(margin, margin, margin, margin);
        imageView.setImageDrawable(drawable);
    }
}
