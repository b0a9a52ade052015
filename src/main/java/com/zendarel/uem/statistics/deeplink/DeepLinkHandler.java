package com.zendarel.uem.statistics.deeplink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.comm.AgentController;
import com.zendarel.uem.statistics.event.EventAction;
import com.zendarel.uem.config.FuzzyMatchRequester;
import com.zendarel.uem.upload2.HttpMethod;
import com.zendarel.uem.upload2.UploadCallback;
import com.zendarel.uem.util.ClipboardHttpUtil;
import com.zendarel.uem.util.MainPreferences;
import com.zendarel.uem.util.ShareFileStore;
import com.zendarel.uem.util.UploadSettings;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public final class DeepLinkHandler {

	private String url;
	private int flags;
	private Map params;
	private long timestamp;
	private String scene;
	private Object tag;

	private UploadCallback callback;
	private HttpMethod method;

	public DeepLinkHandler(String url, UploadCallback callback, HttpMethod method) {
		this.url = url;
		this.callback = callback;
		this.method = method;
	}

	public DeepLinkHandler(String url, UploadCallback callback, HttpMethod method, int flags) {
		this.url = url;
		this.callback = callback;
		this.method = method;
		this.flags = 65535 & flags;
	}

	public final UploadCallback getCallback() {
		return callback;
	}

	public static String buildDeeplinkUrl(Context ctx, String urlScheme, String sid, String ja,String point) {
		if(TextUtils.isEmpty(point)){
			point="";
		}
		Map<String, String> m = new HashMap<String, String>();
		m.put("deeplinkid", sid);
		m.put("deeplink_point", point);
		EventAction.onEvent("amber_dl_click", m, ctx);
		ClipboardHttpUtil.copyToClipboard(ctx, sid, ja);
		ShareFileStore.writeShareData(sid, ja);
		String params = AmberUploader.buildParams(sid, ja);
		urlScheme = urlScheme + "?" + params;
		return urlScheme;
	}

	public static void traceLink(Activity act) {
		try {
			if (!AgentController.getInstance().isInited()) {
				return;
			}

			int deepLink = new UploadSettings().getDeepLink(act);
			int control=new UploadSettings().getUploadControl(act);
			if (0 == deepLink ||control==0) {
				AgentController.getInstance();
				AgentController.getInstance().setToken(null);
				AgentController.getInstance().setCrashEnabled(false);
				return;
			}
			AmberUploader.logDebug("start traceLink  ");
			String sid = resolveDeeplink(act);
			if (!TextUtils.isEmpty(sid)) {
				AgentController.getInstance().setCrashEnabled(false);
				reportDelayedEvent(act.getApplicationContext(), sid);
				AmberUploader.logInfo("非模糊匹配策略成功");
				saveDeeplinkPref(act, "need_fuzzy", "1");
			} else {
				AgentController.getInstance();
				AgentController.getInstance().setToken(null);
				String needFuzzy = getSavedPref(act, "need_fuzzy", "0");
				if ("1".equals(needFuzzy)) {
					AmberUploader.logInfo("不执行模糊匹配策略");
					AgentController.getInstance().setCrashEnabled(false);
					return;
				}
				AmberUploader.logInfo("执行模糊匹配策略");
				saveDeeplinkPref(act, "need_fuzzy", "1");
				AgentController.getInstance().setCrashEnabled(true);
				Context ctx = act.getApplicationContext();
				try {
					FuzzyMatchRequester fuzzyRequest = new FuzzyMatchRequester(ctx);
					fuzzyRequest.sendRequest();
				} catch (Exception e) {
					e.printStackTrace();
					dispatchDeeplink(ctx,"");
				}
			
			}
		} catch (Exception e) {
			try {
				AgentController.getInstance();
				AgentController.getInstance().setToken(null);
				AgentController.getInstance().setCrashEnabled(false);
			} catch (Exception ignore) {
			}
		}
	}
	
	
	public static void dispatchDeeplink(Context ctx,String bizsid){
		try {
			AgentController.getInstance().setCrashEnabled(false);
			reportDelayedEvent(ctx,bizsid);
        } catch (Exception e) {
        }
	}

	public static void openUrl(Context ctx, String fullPath, String bizid) {
		try {
			Intent intent = new Intent();
			intent.setData(Uri.parse(fullPath));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
		} catch (Exception e) {
			if (!TextUtils.isEmpty(bizid)) {
				try {
					Intent intent2 = new Intent();
					intent2.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(bizid);
					intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent2.setData(content_url);
					ctx.startActivity(intent2);
				} catch (Exception e2) {
				}
			}
		}

	}

	public static void openDeepLink(Context ctx, String urlScheme, String bizid, String sid, String ja) {
		if(AgentController.getInstance().isUploadEnabled()){
			return;
		}
		urlScheme = urlScheme + "amber_deeplink";
		if (!TextUtils.isEmpty(ja)) {
			ja = URLDecoder.decode(ja);
		}

		if (TextUtils.isEmpty(sid)) {
			sid = "0";
		}

		ClipboardHttpUtil.copyToClipboard(ctx, sid, ja);
		ShareFileStore.writeShareData(sid, ja);
		String params = AmberUploader.buildParams(sid, ja);
		urlScheme = urlScheme + "?" + params;
		openUrl(ctx, urlScheme, bizid);
	}

	private static void saveDeeplinkPref(Context act, String key, String value) {
		try {
			SharedPreferences prefs = act.getSharedPreferences("deeplink", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString(key, value);
			edit.commit();
		} catch (Exception ignore) {
		}
	}

	private static String getSavedPref(Context act, String key, String defValue) {
		try {
			SharedPreferences prefs = act.getSharedPreferences("deeplink", Context.MODE_PRIVATE);
			return prefs.getString(key, defValue);
		} catch (Exception e) {
			return defValue;
		}
	}

	private static String readUrlDeeplink(Activity act) {
		String sid = null;
		Intent intent = act.getIntent();
		if (intent != null) {
			Uri uri = intent.getData();
			if (uri != null) {
				String scheme = uri.getScheme();
				String host = uri.getHost();
				if (scheme != null && host != null && host.equals("amber_deeplink")) {
					try {
						String param = uri.getQueryParameter("DLSI");
						if (TextUtils.isEmpty(param)) {
							intent.setData(null);
							return sid;
						}

						String token = null;
						AgentController.getInstance();
						try {
							token = uri.getQueryParameter("JA");
						} catch (Exception e) {
						}
						
						AgentController.getInstance().setToken(token);
						MainPreferences.getInstance(act).putString("deeplink_type", "URL导流");
						AmberUploader.logDebug("URL  get___" + param + " _ " + token);

						sid = param;
						intent.setData(null);
					} catch (Exception e) {
					}
				}
			}
		}
		return sid;
	}

	private static String readClipboardDeeplink(Context ctx) {
		String sid = null;
		String url = null;
		try {
			url = ClipboardHttpUtil.readClipboardText(ctx);
		} catch (Exception ignore) {
		}
		if (TextUtils.isEmpty(url)) {
			return sid;
		}

		String param = null;
		try {
			param = AmberUploader.getQueryValue(url, "DLSI");
		} catch (Exception ingrs) {
		}
		if (TextUtils.isEmpty(param)) {
			return sid;
		}

		String token = null;
		AgentController.getInstance();
		try {
			token = URLDecoder.decode(AmberUploader.getQueryValue(url, "JA"));
		} catch (Exception ignore) {
		}
		AgentController.getInstance().setToken(token);
		MainPreferences.getInstance(ctx).putString("deeplink_type", "剪贴板导流");

		AmberUploader.logDebug("Clipboard  get___" + param + " _ " + token);

		sid = param;
		return sid;
	}

	private static String readShareDeeplink() {
		String sid = null;
		String url = null;
		try {
			url = ShareFileStore.readShareData();
		} catch (Exception ignore) {
		}
		if (TextUtils.isEmpty(url)) {
			return sid;
		}

		String param = null;
		try {
			param = AmberUploader.getQueryValue(url, "DLSI");
		} catch (Exception ignore) {
		}
		if (TextUtils.isEmpty(param)) {
			return sid;
		}

		String token = null;
		AgentController.getInstance();
		try {
			token = URLDecoder.decode(AmberUploader.getQueryValue(url, "JA"));
		} catch (Exception ingre) {
		}

		AgentController.getInstance().setToken(token);
		AmberUploader.logDebug("ShareData  get___" + param + " _ " + token);

		sid = param;
		return sid;
	}

	private static String resolveDeeplink(Activity act) {
		boolean isAmui = false;
		Intent intent = act.getIntent();
		if (intent != null) {
			Uri uri = intent.getData();
			if (uri != null) {
				String scheme = uri.getScheme();
				String host = uri.getHost();
				if (scheme != null && host != null && host.equals("amber_deeplink")) {
					isAmui = true;
				}
			}
		}
		String sid = readUrlDeeplink(act);
		if (TextUtils.isEmpty(sid)) {
			if (isAmui) {
				try {
					ClipboardHttpUtil.clearClipboard(act.getApplicationContext());
				} catch (Exception e) {
				}

				ShareFileStore.deleteShareFile();
				return null;
			}

			sid = readClipboardDeeplink(act.getApplicationContext());
		}

		if (TextUtils.isEmpty(sid)) {
			sid = readShareDeeplink();
			if (!TextUtils.isEmpty(sid)) {
				MainPreferences.getInstance(act.getApplicationContext()).putString("deeplink_type", "共享区域导流");
			}
		}

		try {
			ClipboardHttpUtil.clearClipboard(act.getApplicationContext());
		} catch (Exception ingo) {
		}

		ShareFileStore.deleteShareFile();

		return sid;
	}

	private static void reportDelayedEvent(Context act, String sid) {
		try {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new DeeplinkEventRunnable(sid, act), 300);
		} catch (Exception e) {

		}
	}

	public final String getUrl() {
		return url;
	}

	public final void putParam(String key, String value) {
		if (params == null) {
			params = new HashMap();
		}
		params.put(key, value);
	}

	public final Map getParams() {
		return params;
	}

	public final int getFlags() {
		return flags & 0xffff;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final void setScene(String scene) {
		this.scene = scene;
	}

	public final String getScene() {
		return scene;
	}

	public final void setTag(Object tag) {
		this.tag = tag;
	}

	public final Object getTag() {
		return tag;
	}

	public final HttpMethod getMethod() {
		return method;
	}
}
