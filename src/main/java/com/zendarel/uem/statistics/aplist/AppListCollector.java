package com.zendarel.uem.statistics.aplist;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.receiver.PackageChangeReceiver;
import com.zendarel.uem.statistics.aplist.bean.AppInfo;
import com.zendarel.uem.upload.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public final class AppListCollector {

	private static volatile AppListCollector instance;

	public static AppListCollector getInstance() {
		if (instance == null) {
			synchronized (AppListCollector.class) {
				if (instance == null) {
					instance = new AppListCollector();
				}
			}
		}
		return instance;
	}

	List appList=null;
	
	private PackageChangeReceiver receiver;

	private AppListCollector() {
	}

	final void collectInBackground(Context ctx) {
		new AppListUploadThread(this,ctx).start();
	}

	static List collectInstalledApps(Context ctx) {
		AmberUploader.logInfo("收集APP列表信息");
		PackageManager pkgManager = ctx.getPackageManager();

		List apps = new ArrayList();
		try {

			List packageInfos = pkgManager.getInstalledPackages(0);
			for (int i = 0; i < packageInfos.size(); i++) {
				PackageInfo pkgInfo = (PackageInfo) packageInfos.get(i);
				// skip system apps
				if ((pkgInfo.applicationInfo.flags & 1) == 0) {
					AppInfo appInfo = new AppInfo();
					CharSequence appName = pkgInfo.applicationInfo
							.loadLabel(pkgManager);
					appInfo.appName = appName.toString();
					appInfo.appVersionName = pkgInfo.versionName;
					appInfo.appVersionCode = pkgInfo.versionCode;
					appInfo.appPackage = pkgInfo.packageName;
					apps.add(appInfo);
				}
			}
		} catch (Exception e) {
		}
		return apps;
	}

	public final void registerInstallReceiver(Context ctx) {
		if (receiver == null) {
			try {
				receiver = new PackageChangeReceiver();
				IntentFilter filter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
				filter.addAction("android.intent.action.PACKAGE_REMOVED");
				filter.addAction("android.intent.action.PACKAGE_REPLACED");
				ctx.registerReceiver(receiver, filter);
			} catch (Exception e) {
			}
		}
	}

	public final void collect(Context ctx, boolean asynch) {
		if (asynch) {
			TaskExecutor.getInstance().execute(new AppListTask(this,ctx));
		} else {
			try {
				collectInBackground(ctx);
			} catch (Exception ingore) {
			}
		}
	}

	public final void unregisterInstallReceiver(Context ctx) {
		if (receiver != null) {
			try {
				ctx.unregisterReceiver(receiver);
			} catch (Exception e) {
			}
			receiver = null;
		}
	}
}
