package cn.zendarel.pk.camera;

import android.content.Context;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;

/**
 * Reports the display rotation (0, 90, 180, 270) whenever the device turns far enough to change
 * it. Runs between enable and disable.
 */
public abstract class OrientationDetector {

    public interface OrientationListener {
        void onOrientationChange(int orientation);
    }

    private final OrientationEventListener listener;
    private Display display;
    private int lastRotation = -1;

    public OrientationDetector(Context context) {
        listener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN || display == null) {
                    return;
                }
                dispatch(toDegrees(display.getRotation()));
            }
        };
    }

    public abstract void onDisplayOrientationChanged(int orientation);

    public void enable(Display display) {
        this.display = display;
        listener.enable();
        if (display != null) {
            dispatch(toDegrees(display.getRotation()));
        }
    }

    public void disable() {
        listener.disable();
        display = null;
    }

    private void dispatch(int rotation) {
        if (rotation != lastRotation) {
            lastRotation = rotation;
            onDisplayOrientationChanged(rotation);
        }
    }

    private static int toDegrees(int surfaceRotation) {
        switch (surfaceRotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
