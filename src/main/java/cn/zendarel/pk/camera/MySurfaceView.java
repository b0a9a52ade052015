/*
 * A SurfaceView that passes display orientation changes to a listener that can be set. Its
 * orientation detector runs only while the view is attached to a window and is not used in the
 * layout editor.
 */
package cn.zendarel.pk.camera;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class MySurfaceView extends SurfaceView {

	private OrientationDetector orientationDetector;
	private OrientationDetector.OrientationListener orientationListener;

	public MySurfaceView(Context context) {
		super(context);
		initOrientationDetector(context);
	}
	
	public MySurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initOrientationDetector(context);
	}
	
	public MySurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initOrientationDetector(context);
	}

	private void initOrientationDetector(Context context) {

		// The field is read on every callback, so a listener set later, or set to null, takes
		// effect at once.
		orientationDetector = new OrientationDetector(context) {
			@Override
			public void onDisplayOrientationChanged(int orientation) {
				if (MySurfaceView.this.orientationListener != null) {
					MySurfaceView.this.orientationListener.onOrientationChange(orientation);
				}
			}
		};
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// In edit mode the view is in a layout preview, so the detector is never started.
		if (!this.isInEditMode()) {
			orientationDetector.enable(ViewCompat.getDisplay(this));
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (!this.isInEditMode()) {
			// The detector is stopped before the superclass finishes detaching.
			orientationDetector.disable();
		}
		super.onDetachedFromWindow();
	}

	/**
	 * 设置屏幕转向时的监听器
	 */
	public void setOnDisplayOrientationChangeListener(OrientationDetector.OrientationListener listener) {
		// Replaces any earlier listener. Passing null stops forwarding.
		orientationListener = listener;
	}
	 
}
