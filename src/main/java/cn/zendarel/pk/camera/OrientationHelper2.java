/*
 * Turns raw angle readings from two OrientationEventListener instances into a coarse rotation of
 * 0, 90 or 270 and reports each change through OrientationCallback. Both listeners write the
 * shared rotation field. A callback fires only when a reading lands in a band whose value differs
 * from the current one, and readings between bands leave it unchanged. The constructor only
 * creates the listeners, so enable() must be called before any callback arrives, and disable()
 * stops both.
 */
package cn.zendarel.pk.camera;

import android.app.Activity;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import cn.zendarel.pk.util.PkLog;

/**
 * @类名: OrientationHelper2
 * @功能描述: 屏幕方向监听类
 */

public class OrientationHelper2 {
	private OrientationEventListener landscapeListener;
	private OrientationEventListener portraitListener;
	/**
	 * Last reported rotation. It starts at 0, so a first reading near 0 or 180 reports nothing.
	 */
	private int rotation = 0;
	private OrientationCallback callback;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param callback
	 */
	public OrientationHelper2(Activity context, OrientationCallback callback) {
		this.callback = callback;
		try {
			// Uses the application context rather than the Activity that was passed in.
			landscapeListener = new OrientationEventListener(context
					.getApplicationContext(),
					SensorManager.SENSOR_DELAY_UI) {
				@Override
				public void onOrientationChanged(int orientation) {
					try {
						// Only readings strictly inside 80–100 or 260–280 count. For example, 95
						// with rotation 0 sets 90 and calls back with 90; a following 85 changes
						// nothing; and 45 is ignored altogether.
						if ((orientation < 100 && orientation > 80)
								|| (orientation < 280 && orientation > 260)) {
							if (orientation < 100
									&& orientation > 80
									&& rotation != 90) {
								OrientationHelper2.this.rotation = 90;
								if (OrientationHelper2.this.callback != null) {
									OrientationHelper2.this.callback
											.onOrientationChanged(rotation);
								}
							} else if (rotation != 270 && orientation < 280
									&& orientation > 260) {
								OrientationHelper2.this.rotation = 270;
								if (OrientationHelper2.this.callback != null) {
									OrientationHelper2.this.callback.onOrientationChanged(rotation);
								}
							}
						}
					} catch (Exception e) {
						PkLog.logException(e);
					}
				}
			};
			portraitListener = new OrientationEventListener(context
					.getApplicationContext(),
					SensorManager.SENSOR_DELAY_UI) {
				@Override
				public void onOrientationChanged(int orientation) {
					try {
						// Readings below 10, above 350, or strictly between 170 and 190 all map to
						// rotation 0. Both branches below do the same thing and notify only when
						// rotation was not already 0.
						if ((orientation < 10)
								|| (orientation > 350)
								|| ((orientation < 190) && (orientation > 170))) {
							if ((orientation < 190) && (orientation > 170)
									&& (rotation != 0)) {
								OrientationHelper2.this.rotation = 0;
								if (OrientationHelper2.this.callback != null) {
									OrientationHelper2.this.callback
											.onOrientationChanged(rotation);
								}
							} else if (OrientationHelper2.this.rotation != 0) {
								OrientationHelper2.this.rotation = 0;
								if (OrientationHelper2.this.callback != null) {
									OrientationHelper2.this.callback
											.onOrientationChanged(rotation);
								}
							}
						}
					} catch (Exception e) {
						PkLog.logException(e);
					}
				}
			};
		} catch (Exception e) {
			// If creation fails the listeners stay null, and enable() or disable() then end in a
			// logged exception instead of a crash.
			PkLog.logException(e);
		}
	}

	/**
	 * 屏幕转向监听停用
	 */
	public void disable() {
		try {
			portraitListener.disable();
			landscapeListener.disable();
		} catch (Exception e) {
			PkLog.logException(e);
		}
	}

	/**
	 * 屏幕转向监听可用
	 */
	public void enable() {
		try {
			portraitListener.enable();
			landscapeListener.enable();
		} catch (Exception e) {
			PkLog
					.logException(e);
		}
	}

	/**
	 * 屏幕转向回调接口
	 *
	 */
	public interface OrientationCallback {
		/**
		 * 屏幕转向响应函数
		 * 
		 * @param orientation
		 */
		public abstract void onOrientationChanged(int orientation);
	}
}
