/*
 * Shows a call-state window while a call is ringing or active, and removes it when the line goes
 * idle. onCreate registers the inner listener for call-state changes. onStartCommand records the
 * dialled number delivered by an intent. The listener creates a single CallStateController on
 * ringing or off-hook and hides it on idle. The controller and the last outgoing number are fields
 * shared by the service callbacks and the listener. onDestroy unregisters the listener and hides
 * any window still shown.
 */
package cn.zenbevo.cmss.mcoa.contact.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.zenbevo.cmss.lib.utils.Logger;
import cn.zenbevo.cmss.mcoa.contact.module.ContactModule;
import cn.zenbevo.cmss.mcoa.contact.processor.CallStateController;

public class PhoneService extends Service {
	
	private static final String TAG = PhoneService.class.getSimpleName();
	private boolean mInComing = true;
	/**
	 * Kept across starts, so an off-hook event that carries no number can still show the dialled
	 * one.
	 */
	private String mOutNumber = "";
	private TelephonyManager mTelephonyManager;
    private MyPhoneListener mListener = new MyPhoneListener();
    private CallStateController mCallStateController;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service can be started but not bound.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		/**
		 * 获取telephonyManager
		 */
		mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		/**
		 * 注册listener，监听电话状态
		 */
		mTelephonyManager.listen(mListener, PhoneStateListener.LISTEN_CALL_STATE);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.d(TAG, "onStartCommand");
		if (intent != null) {
			mInComing = intent.getBooleanExtra("bInComing", true);
			String newOutNumber = intent.getStringExtra("outNumber");
			// An empty or missing extra keeps the previously stored number instead of erasing it.
			if (TextUtils.isEmpty(newOutNumber)) {
				newOutNumber = mOutNumber;
			}
			mOutNumber = newOutNumber;
			Logger.d(TAG, "receiveNumber:" +mOutNumber);
		}
		return super.onStartCommand(intent, START_STICKY, startId);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// LISTEN_NONE removes this listener's call-state registration before any remaining window
		// is hidden.
		mTelephonyManager.listen(mListener, PhoneStateListener.LISTEN_NONE);
		if (mCallStateController != null) {
			mCallStateController.hide();
			mCallStateController = null;
		}
		Logger.d(TAG, "onDestroy");
	}
	
	
	class MyPhoneListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			try {
				switch (state) {
					case TelephonyManager.CALL_STATE_IDLE:
						Logger.d(TAG, "空闲状态" + incomingNumber);
						if (mCallStateController != null) {
							mCallStateController.hide();
							mCallStateController = null;
						}
						break;
					case TelephonyManager.CALL_STATE_OFFHOOK:
						// When the event carries no number, the number saved by onStartCommand is
						// shown instead.
						if (TextUtils.isEmpty(incomingNumber)) {
							incomingNumber = mOutNumber;
						}
						Logger.d(TAG, "通话状态" + incomingNumber);
						// A controller is created only if none exists, so a ringing call that is
						// then answered keeps the window created at ringing.
						if (null == mCallStateController) {
							mCallStateController = new CallStateController(
									ContactModule.getInstance().mApplication, incomingNumber);
							mCallStateController.show();
						}
						break;
					case TelephonyManager.CALL_STATE_RINGING:
						Logger.d(TAG, "来电状态" + incomingNumber);
						mInComing = true;
						if (null == mCallStateController) {
							mCallStateController = new CallStateController(
									ContactModule.getInstance().mApplication, incomingNumber);
							mCallStateController.show();
						}
						break;
					default:
						break;
				}
			} catch (Exception e) {
				Logger.d(TAG, "来电提醒失败: " + e);
				// The reference is dropped without hiding it, so the next ringing or off-hook
				// event builds a new controller.
				mCallStateController = null;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}

}
