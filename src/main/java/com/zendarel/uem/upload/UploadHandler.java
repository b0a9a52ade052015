/*
 * Runs on the main looper for UploadScheduler, turning message 0 and 1 into periodic upload checks
 * with flags 13 and 481. Each message re-posts itself after its own interval in seconds. Nothing
 * happens while scheduler.enabled is false, and a chain stops once its interval is not positive.
 */
package com.zendarel.uem.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.util.AppUtils2;

final class UploadHandler extends Handler {
	private UploadScheduler scheduler;

	public UploadHandler(UploadScheduler paramUploadScheduler,
			Looper paramLooper) {
		super(paramLooper);
		this.scheduler = paramUploadScheduler;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		// compareAndSet(true, true) only reads enabled.
		if (this.scheduler.enabled.compareAndSet(true, true)) {
			boolean bool = AppUtils2.isAppInBackground(this.scheduler.context);
			switch (paramMessage.what) {
			default:
				return;
			case 0:
				AmberUploader.mutedLog("埋点定时检查上传 isRunBack " + bool);
				// Uploads only while in foreground, but the check is re-posted either way.
				if (!bool) {
					UploadManager.getInstance();
					UploadManager.triggerUpload(this.scheduler.context, 13);
				}
				if ((this.scheduler.eventIntervalSec <= 0)
						|| (!this.scheduler.enabled.compareAndSet(true, true)))
					break;
				// Example: an interval of 10 seconds re-posts after 10,000 ms.
				this.scheduler.handler.sendEmptyMessageDelayed(0,
						this.scheduler.eventIntervalSec * 1000);
				return;
				
			case 1:
				AmberUploader.mutedLog("无埋点定时检查上传 isRunBack " + bool);
				if (!bool) {
					UploadManager.getInstance();
					UploadManager.triggerUpload(this.scheduler.context, 481);
				}
				if ((this.scheduler.nbpIntervalSec <= 0)
						|| (!this.scheduler.enabled.compareAndSet(true, true)))
					break;
				this.scheduler.handler.sendEmptyMessageDelayed(1,
						this.scheduler.nbpIntervalSec * 1000);
				return;
				
			}
		}
	}
}
