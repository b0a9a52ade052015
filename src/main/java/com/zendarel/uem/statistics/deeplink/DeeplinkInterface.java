package com.zendarel.uem.statistics.deeplink;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.zendarel.uem.amberio.circle.util.CircleViewHelper;
import com.zendarel.uem.statistics.event.EventAction;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeeplinkInterface {
	private Context mContext;

	public DeeplinkInterface(Context context) {
		mContext = context;
	}

	@JavascriptInterface
	public void traceDeepLink(String schema, String url, String sid, String ja) {
		try {
			if (TextUtils.isEmpty(sid)) {
				sid = "0";
			}
			Map<String, String> m = new HashMap<String, String>();
			m.put("deeplinkid", sid);
			EventAction.onEvent("amber_dl_nhclick", m, mContext);
			DeepLinkHandler.openDeepLink(mContext, schema, url, sid, ja);
		} catch (Exception e) {
		}
	}

	@JavascriptInterface
	public void traceDeepLinkFormat(String jsonStr) {
		try {
			if (!TextUtils.isEmpty(jsonStr)) {
				jsonStr = URLDecoder.decode(jsonStr);
				JSONObject jObj = new JSONObject(jsonStr);
				String schema = jObj.optString("schema", null);
				String url = jObj.optString("url", null);
				String sid = jObj.optString("sid", null);
				String deepLinkUID = jObj.optString("deepLinkUID", null);
				String ja = jObj.optString("ja", null);
				if (TextUtils.isEmpty(sid)) {
					sid = "0";
				}

				if (TextUtils.isEmpty(schema)) {
					schema = "";
				}

				if (TextUtils.isEmpty(url)) {
					url = "";
				}

				if (TextUtils.isEmpty(deepLinkUID)) {
					deepLinkUID = "";
				}

				if (!TextUtils.isEmpty(ja)) {
					ja = URLEncoder.encode(ja);
				}

				Map<String, String> m = new HashMap<String, String>();
				m.put("deeplinkid", sid);
				m.put("deeplink_point", deepLinkUID);
				EventAction.onEvent("amber_dl_nhclick", m, mContext);
				DeepLinkHandler.openDeepLink(mContext, schema, url, sid, ja);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 获取设备标识信息
	 */
	@JavascriptInterface
	public String getDeviceIdentify() {
		String identifier = "";
		try {
			identifier = CircleViewHelper.getDeviceId(mContext);
			if (TextUtils.isEmpty(identifier)) {
				identifier = "";
			}
		} catch (Exception e) {
		}
		return identifier;
	}

}
