package com.zendarel.uem.statistics.aplist;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.uem.amberio.nps.npsevent.NpsEventStore;
import com.zendarel.uem.statistics.aplist.bean.AppInfo;
import com.zendarel.uem.upload.UploadManager;
import com.zendarel.uem.util.PreferenceStore;

import org.json.JSONArray;
import org.json.JSONObject;

final class AppListUploadThread extends Thread {

	private AppListCollector collector;
	private Context context;

	AppListUploadThread(AppListCollector collector,Context ctx) {
		this.collector = collector;
		this.context=ctx;
	}

	@Override
	public final void run() {
		try {
			long lasttime=PreferenceStore.getInstance(context).getLong("app_install_lsetime");
			if(System.currentTimeMillis()-lasttime>=60*1000){
				collector.appList = AppListCollector.collectInstalledApps(context);
				PreferenceStore.getInstance(context).putLong("app_install_lsetime",System.currentTimeMillis());
				
				if(PreferenceStore.getInstance(context).getInt("data_upload_control", 1)==1){
					if(collector.appList == null || collector.appList.size()<=0){
						NpsEventStore.getInstance(context.getApplicationContext()).deleteByType(606);
					}
				}
				
				if (collector.appList != null) {
					synchronized (collector.appList) {
						try {
							JSONArray jArr = new JSONArray();
							for (int i = 0; i < collector.appList.size(); i++) {
								AppInfo appInfo = (AppInfo) collector.appList.get(i);
								try {
									String json = appInfo.toJson();
									if (!TextUtils.isEmpty(json)) {
										JSONObject jsonApp = new JSONObject(json);
										jArr.put(jsonApp);
									}
								} catch (Exception e) {
								}
							}
							int upload_control=PreferenceStore.getInstance(context).getInt("data_upload_control", 1);
							if(1==upload_control){
								NpsEventStore.getInstance(context.getApplicationContext()).deleteByType(606);
								NpsEventStore.getInstance(context.getApplicationContext()).insertData(606, jArr.toString());
								UploadManager.getInstance().uploadIfEnabled(context);
							}
						} catch (Exception e) {
						}
					}
					collector.appList = null;
				}
			}
			
		} catch (Exception e) {
		}
	}
}
