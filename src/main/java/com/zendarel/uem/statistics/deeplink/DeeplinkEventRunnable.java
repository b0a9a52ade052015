package com.zendarel.uem.statistics.deeplink;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.uem.statistics.event.EventAction;

import java.util.HashMap;
import java.util.Map;

final class DeeplinkEventRunnable implements Runnable {

	private String sid;
	private Context ctx;
	
	DeeplinkEventRunnable(String sid,Context context){
		this.sid=sid;
		this.ctx=context;
	}

	@Override
	public final void run() {
		try {
			if(!TextUtils.isEmpty(sid)){
				Map<String, String> m = new HashMap<String, String>();
				m.put("deeplinkid", sid);
				EventAction.onEvent("amber_deeplink", m, ctx);
			}
		} catch (Exception e) {
		}
	}
}
