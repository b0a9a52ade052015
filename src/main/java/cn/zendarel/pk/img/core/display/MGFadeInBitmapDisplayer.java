package cn.zendarel.pk.img.core.display;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

public class MGFadeInBitmapDisplayer {

    /**
     * Fades the view in from transparent over durationMillis.
     */
    public static void animate(View view, int durationMillis) {
        if (view != null) {
            AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
            fadeIn.setDuration(durationMillis);
            fadeIn.setInterpolator(new DecelerateInterpolator());
            view.startAnimation(fadeIn);
        }
    }
}
