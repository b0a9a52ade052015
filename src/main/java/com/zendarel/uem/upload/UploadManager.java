/*
 * Coordinates session tracking and upload triggers. The singleton holds the state shared with
 * AppOpenTask and AppCloseTask: cached account info, a lazily loaded flag, whether a session is
 * open, and the uploading flag that marks a background switch. onForeground and recordStart queue
 * those tasks on TaskExecutor. The static methods gate calls into the upload2 UploadManager on the
 * "data_upload_control" preference, where 0 blocks uploading and the default is 1.
 */
package com.zendarel.uem.upload;

import android.content.Context;

import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.bean.AccountInfo;
import com.zendarel.uem.bean.OCInfo;
import com.zendarel.uem.statistics.other.AuthHelper;
import com.zendarel.uem.util.AppUtils2;
import com.zendarel.uem.util.PreferenceStore;

import java.util.concurrent.atomic.AtomicBoolean;

public final class UploadManager {
	private static volatile UploadManager instance = null;
	AccountInfo accountInfo;
	AtomicBoolean accountLoaded;
	AtomicBoolean sessionOpen;
	AtomicBoolean uploading;
	private long lastActiveTime;

	private UploadManager() {
		this.accountLoaded = new AtomicBoolean(false);
		this.uploading = new AtomicBoolean(false);
		this.sessionOpen = new AtomicBoolean(false);
		this.lastActiveTime = 0L;
	}

	public static UploadManager getInstance() {
		if (instance == null)
			synchronized (UploadManager.class) {
				if (instance == null)
					instance = new UploadManager();
			}
		return instance;
	}

	public static void triggerUpload(Context ctx, int flag) {
		// Only flags holding all bits of 0xD or all bits of 0x1E1 pass: 13 and 481 pass, 511 holds
		// both, while 17 gives 1 for each mask and is dropped.
		if ((PreferenceStore.getInstance(ctx).getInt("data_upload_control", 1) == 0) || (((flag & 0xD) != 13) && ((flag & 0x1E1) != 481)))
			return;
		com.zendarel.uem.upload2.UploadManager.getInstance().upload(ctx, flag);
	}

	public static void uploadOnStart(Context ctx, long endTime, String ocid) {
		try {
			// -1 goes where other callers pass the close time, and the result is recorded under
			// ocid before the flag-511 upload.
			OCInfo oc = AppUtils2.buildOCInfo(ctx, endTime, -1L);
			new AuthHelper();
			AppUtils2.recordOCInfo(ctx, oc, AuthHelper.getAccountInfo(ctx), ocid);
			if (1 == PreferenceStore.getInstance(ctx).getInt("data_upload_control", 1)) {
				AmberUploader.mutedLog(new StringBuilder().append("启动时上传:").toString());
				com.zendarel.uem.upload2.UploadManager.getInstance().upload(ctx, 511);
			}
			return;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	public static void retryFailedUpload(Context ctx) {
		try {
			long lastExecuteTime = PreferenceStore.getInstance(ctx).getLong("lastQuestTime_all");
			int data_upload_control = PreferenceStore.getInstance(ctx).getInt("data_upload_control", 1);
			AmberUploader.mutedLog(new StringBuilder().append("上传控制开关值为:").append(data_upload_control).toString());
			if (data_upload_control == 0)
				return;
			else if (data_upload_control == 1) {
				int uploadFailedNumber = PreferenceStore.getInstance(ctx).readInt("uploadFailedNumber_all");
				// After 3 failures, an upload is retried only once more than an hour has passed
				// since lastQuestTime_all: 30 minutes after it logs and skips, 61 minutes after it
				// resets the counter and uploads; control values other than 0 or 1 do nothing.
				if (uploadFailedNumber >= 3) {
					if (System.currentTimeMillis() - lastExecuteTime > 3600000L) {
						PreferenceStore.getInstance(ctx).putInt("uploadFailedNumber_all", 0);
						com.zendarel.uem.upload2.UploadManager.getInstance().upload(ctx, 511);
					} else {
						AmberUploader.mutedLog("上传失败次数超过限制");
					}
				} else
					com.zendarel.uem.upload2.UploadManager.getInstance().upload(ctx, 511);
			}

		} catch (Exception localException) {
		}
	}

	public static void uploadIfEnabled(Context ctx) {
		try {
			int data_upload_control = PreferenceStore.getInstance(ctx).getInt("data_upload_control", 1);
			AmberUploader.mutedLog(new StringBuilder().append("上传控制开关值为:").append(data_upload_control).toString());
			if (data_upload_control == 0)
				return;
			else {
				if (data_upload_control == 1) {
					// Flag 17 goes straight to upload2 and is not filtered by triggerUpload's
					// masks.
					com.zendarel.uem.upload2.UploadManager.getInstance().upload(ctx, 17);
				}
				return;
			}
		} catch (Exception localException) {
		}
	}

	public final void onForeground(Context context) {
		if (this.sessionOpen == null)
			this.sessionOpen = new AtomicBoolean(false);
		// Calls within 5000 ms of lastActiveTime are dropped; sessionOpen is read just after
		// queueing the task, so it reflects the state earlier tasks left.
		if (System.currentTimeMillis() - this.lastActiveTime < 5000L){
		}else{
			submitCheck(context);
			if (this.sessionOpen.get())
				this.lastActiveTime = System.currentTimeMillis();
		}
	}

	public final void recordStart(Context context, long openTime, String ocid) {
		if (context == null)
			return;
		// The timestamp becomes AppCloseTask's close time.
		TaskExecutor.getInstance().execute(new AppCloseTask(this, context, openTime, ocid));
	}

	public final void markActive() {
		this.lastActiveTime = System.currentTimeMillis();
	}

	/**
	 * Synchronized so concurrent callers queue their tasks one at a time.
	 */
	public final synchronized void submitCheck(Context context) {
		if (context == null)
			return;
		TaskExecutor.getInstance().execute(new AppOpenTask(this, context));
	}

	public final void setUploading() {
		this.uploading.compareAndSet(false, true);
	}

	public final void clearUploading() {
		this.uploading.compareAndSet(true, false);
	}

	/**
	 * Replaces the account info that AppOpenTask and AppCloseTask pass to recordOCInfo.
	 */
	public final void refreshAccount(Context context) {
		new AuthHelper();
		this.accountInfo = AuthHelper.getAccountInfo(context);
		AmberUploader.mutedLog("更新代码层缓存账号信息");
	}
}
