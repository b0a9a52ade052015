package com.zendarel.uem.statistics.crash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.zendarel.uem.amberio.nps.npsevent.NpsEventStore;
import com.zendarel.uem.comm.AgentController;
import com.zendarel.uem.util.MainPreferences;
import com.zendarel.uem.util.UploadSettings;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CrashReporter implements UncaughtExceptionHandler {

	private static CrashReporter instance = null;

	private Context context;

	private UncaughtExceptionHandler defaultHandler;

	@SuppressLint("UseSparseArrays")
	private CrashReporter() {
		Map crashes = new HashMap();
	}

	public static synchronized CrashReporter getInstance() {
		if (instance == null) {
			synchronized (CrashReporter.class) {
				if (instance == null) {
					instance = new CrashReporter();
				}
			}
		}
		return instance;
	}

	public final void install(Context ctx) {
		context=ctx;
		int c = new UploadSettings().getUploadCrash(context);
		int control=new UploadSettings().getUploadControl(context);
		if (c == 1&&control==1) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

			if (this != defaultHandler) {
				Thread.setDefaultUncaughtExceptionHandler(this);
			}
		}

	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		try {
			if (ex != null) {
				int c = new UploadSettings().getUploadCrash(context);
				int control=new UploadSettings().getUploadControl(context);
				if (c != 0 && control != 0) {
					JSONObject info = buildCrashInfo(ex);
					if (info != null) {
						String data = info.toString();
						if (!TextUtils.isEmpty(data)) {
							long lastTime = MainPreferences.getInstance(context)
									.getLong("last_record_crash_time");
							long cur = System.currentTimeMillis();
							// record at most one crash every 30 seconds
							if (cur - lastTime >= 30 * 1000) {
								MainPreferences.getInstance(context).putLong(
										"last_record_crash_time", cur);
								NpsEventStore.getInstance(context).insertData(909,
										data);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (defaultHandler != null && this != defaultHandler) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	private static JSONObject buildCrashInfo(Throwable th) {
		JSONObject jsonObject = null;
		try {
			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter);
			th.printStackTrace(printWriter);
			Throwable cause = th.getCause();
			if (cause != null) {
				cause.printStackTrace(printWriter);
			}
			printWriter.close();
			String msg = stringWriter.toString();
			jsonObject = new JSONObject();
			jsonObject.put("CHTM", System.currentTimeMillis());
			jsonObject.put("CHMSG", msg);
			jsonObject.put("OCID", AgentController.getInstance().sessionId);
		} catch (Exception e) {
			jsonObject = null;
		}
		return jsonObject;
	}
}
