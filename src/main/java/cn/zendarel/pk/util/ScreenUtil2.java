package cn.zendarel.pk.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar styles of the photo SDK's screens.
 */
public class ScreenUtil2 {

    /**
     * translucent lets the content draw under the status bar.
     */
    public static void setStatusBarTranslucent(Activity activity, boolean translucent) {
        View decor = activity.getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decor.setSystemUiVisibility(translucent ? decor.getSystemUiVisibility() | flags
                : decor.getSystemUiVisibility() & ~flags);
    }

    /**
     * alpha (0-255) is laid over the colour as black, 0 keeps the colour as it is.
     */
    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            float a = 1 - alpha / 255f;
            window.setStatusBarColor(Color.argb(Color.alpha(color), (int) (Color.red(color) * a),
                    (int) (Color.green(color) * a), (int) (Color.blue(color) * a)));
        }
    }

    /**
     * Full-screen content under a transparent status bar (camera preview).
     */
    public static void applyStatusBarStyle(Activity activity) {
        setStatusBarTranslucent(activity, true);
        setStatusBarColor(activity, Color.TRANSPARENT, 0);
    }

    /**
     * Black status bar above the content (result screen).
     */
    public static void setupStatusBar(Activity activity) {
        setStatusBarTranslucent(activity, false);
        setStatusBarColor(activity, Color.BLACK, 0);
    }
}
