/*
 * Snaps raw device orientation degrees to a few fixed angles and reports each change once. Two
 * orientation listeners share currentAngle: one reacts near 90 or 270 and the other near 0, 180 or
 * 360. Readings outside these windows change nothing. Each new angle is shifted by 90 degrees
 * before it reaches the listener. start enables both sensors, and stop disables them and drops the
 * listener.
 */
package cn.zendarel.pk.camera;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import cn.zendarel.pk.util.PkLog;

public class ShakeListener {

	private static ShakeListener instance;
	private OrientationEventListener horizontalListener;//横屏角度(90/270)监听
	private OrientationEventListener verticalListener;//竖屏角度(0/180/360)监听
	/**
	 * The last snapped angle. It starts at 0, so a first upright reading reports nothing.
	 */
	private int currentAngle = 0;
	private OrientationChangeListener listener;
	
	public ShakeListener(Context context) {
		horizontalListener = new OrientationEventListener(context.getApplicationContext(), SensorManager.SENSOR_DELAY_UI) {
			@Override
			public void onOrientationChanged(int orientation) {
				try {
					// The open windows are 81 to 99 and 261 to 279, e.g. a reading of 85 snaps to
					// 90.
					if ((orientation < 100 && orientation > 80) || (orientation < 280 && orientation > 260)) {
						if ((orientation < 100 && orientation > 80) && currentAngle != 90) {
							currentAngle = 90;
							notifyAngleChanged(currentAngle);
						} else if (currentAngle != 270 && (orientation < 280 && orientation > 260)) {
							currentAngle = 270;
							notifyAngleChanged(currentAngle);
						}
					}
				} catch (Exception e) {
					PkLog.logException(e);
				}
			}
		};
		verticalListener = new OrientationEventListener(context.getApplicationContext(), SensorManager.SENSOR_DELAY_UI) {
			@Override
			public void onOrientationChanged(int orientation) {
				try {
					// 0 and 360 are separate states, so going from 355 to 5 reports twice. Both
					// report 90. A flat device gives -1, which falls below 10 and snaps to 0.
					if (orientation < 10 || orientation > 350 || (orientation < 190 && orientation > 170)) {
						if ((orientation < 190 && orientation > 170) && currentAngle != 180) {
							currentAngle = 180;
							notifyAngleChanged(currentAngle);
						} else if (orientation > 350 && currentAngle != 360) {
							currentAngle = 360;
							notifyAngleChanged(currentAngle);
						} else if (orientation < 10 && currentAngle != 0) {
							currentAngle = 0;
							notifyAngleChanged(currentAngle);
						}
					}
				} catch (Exception e) {
					PkLog.logException(e);
				}
			}
		};
	}
	
	/**
	 * Both sensors use the application context, so the shared instance does not keep an Activity
	 * alive.
	 */
	public static ShakeListener getInstance(Context context) {
		if (null == instance) {
			instance = new ShakeListener(context.getApplicationContext());
		}
		return instance;
	}
	
	private void notifyAngleChanged(int newAngle) {
		if (this.listener != null) {
			// Adds 90 and wraps, so 0 becomes 90, 90 becomes 180, 180 becomes 270, 270 becomes 0
			// and 360 becomes 90.
			this.listener.onOrientationChanged((newAngle + 90) % 360);
		}
	}
	
	public void setListener(OrientationChangeListener l) {
		this.listener = l;
	}
	
	public void disable() {
		try {
			verticalListener.disable();
			horizontalListener.disable();
		} catch (Exception e) {
			PkLog.logException(e);
		}
	}
	
	public void enable() {
		try {
			verticalListener.enable();
			horizontalListener.enable();
		} catch (Exception e) {
			PkLog.logException(e);
		}
	}
	
	public void start() {
		enable();
	}
	
	public void stop() {
		disable();
		// The listener must be set again after stop before a later start reports anything.
		listener = null;
	}
	
	public static interface OrientationChangeListener {
		void onOrientationChanged(int orientation);
	}

}
