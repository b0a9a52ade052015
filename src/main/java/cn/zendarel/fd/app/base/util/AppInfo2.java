/*
 * Keeps a lazily created singleton that holds a settable package name. It also offers static
 * helpers that read the top task's package, the version name and the app label from the
 * FdApplicationService application or a given Context.
 */
package cn.zendarel.fd.app.base.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.zendarel.fd.app.base.FdApplicationService;
import cn.zendarel.fd.log.Logger2;

/**
 * <p>
 * Information utility class application
 */
public class AppInfo2 {
	/**
	 * Created on the first call to the synchronized getInstance.
	 */
	private static AppInfo2 instance;
	private String appPackageName;

	public String getAppPackageName() {
		return appPackageName;
	}

	/**
	 * Returns the package of the top activity in the most recent running task, or null when there
	 * is no ActivityManager. get(0) throws if the task list is empty.
	 */
	public String getPackageName() {
		ActivityManager am = (ActivityManager) FdApplicationService.getService()
				.getApplication().getSystemService(Context.ACTIVITY_SERVICE);

		return am == null ? null : am.getRunningTasks(1).get(0).topActivity
				.getPackageName();
	}

	public void setAppPackageName(String appPackageName) {
		this.appPackageName = appPackageName;
	}
	/**
	 * Divides by ten until the value reaches zero, so 1234 takes four passes and returns 4. Zero
	 * and negative numbers return 0.
	 */
	public static int countDigits(long num) {
		int count = 0;
		while (num > 0L) {
			num /= 10L;
			count++;
		}
		return count;
	}

	public static synchronized AppInfo2 getInstance() {
		if (instance == null) {
			instance = new AppInfo2();
		}
		return instance;
	}
    public static String getVersionName(){
    	// If the package is not found, the empty string is returned and the exception is logged.
    	String versionName="";
    	try {
			versionName=FdApplicationService.getService()
			.getApplication().getPackageManager().getPackageInfo(FdApplicationService.getService()
					.getApplication().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger2.logException(e);
		}
    	return versionName;
    }
	public static synchronized String getAppName(Context pContext) {
		try {
			PackageManager pm = pContext.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(pContext.getPackageName(), 0);
			// A label given as a literal string has labelRes 0. getString then throws, and the
			// method returns null.
			int labelRes = pi.applicationInfo.labelRes;
			return pContext.getResources().getString(labelRes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
