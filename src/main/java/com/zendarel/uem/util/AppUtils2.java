/*
 * Static helpers around app identity and usage records. buildOCInfo gathers open and close times,
 * package name, label and version, and adds network type and coordinates when the
 * "data_upload_network" and "data_upload_location" preferences allow. recordOCInfo turns such a
 * record into JSON and stores it in NpsEventStore under type 202 when "data_upload_control"
 * allows. The remaining helpers read manifest meta-data, the app label and version, and whether
 * the app is in the foreground.
 */
package com.zendarel.uem.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;

import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.amberio.nps.npsevent.NpsEventStore;
import com.zendarel.uem.bean.AccountInfo;
import com.zendarel.uem.bean.OCInfo;
import com.zendarel.uem.location.LocationTracker;

import java.util.List;

import org.json.JSONObject;

public class AppUtils2 {

    private static final String TAG = AppUtils2.class.getSimpleName();

    public static OCInfo buildOCInfo(Context context, long openTime, long closeTime) throws NameNotFoundException {

        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        // Concatenating with "" turns the CharSequence label into a String; a failed package
        // lookup propagates NameNotFoundException to the caller.
        String applicationName = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)) + "";
        String versionName = packageManager.getPackageInfo(packageName, 0).versionName;
        String versionCode = String.valueOf(packageManager.getPackageInfo(packageName, 0).versionCode);

        OCInfo ocInfo = new OCInfo();
        ocInfo.setApplicationOpenTime(openTime);
        ocInfo.setApplicationCloseTime(closeTime);
        ocInfo.setApplicationPackageName(packageName);
        ocInfo.setApplicationName(applicationName);
        // The version is stored as "name|code"; for example, versionName 2.3.1 with versionCode 45
        // gives "2.3.1|45". A null name, or the literal "null", gives "1.0" and drops the code.
        ocInfo.setApplicationVersionCode((versionName == null || versionName.equals("null")) ? "1.0" : (versionName + "|" + versionCode));

        // The flag defaults to 1, so the network type is included unless the flag was stored as
        // another value, which stores an empty string instead; location follows the same pattern
        // below.
        if(PreferenceStore.getInstance(context).getInt("data_upload_network", 1) == 1){
            ocInfo.setNt(AmberUploader.getNetType(context).getValue());
        }
        else{
            ocInfo.setNt("");
        }

        if(PreferenceStore.getInstance(context).getInt("data_upload_location", 1) == 1){
            ocInfo.setLot(LocationTracker.getLongitude(context));
            ocInfo.setLat(LocationTracker.getLatitude(context));
        }
        else{
            ocInfo.setLot("");
            ocInfo.setLat("");
        }

        return ocInfo;
    }

    /**
     * 读取清单中的 meta-data 值
     * @param context
     * @param release meta-data 的键
     * @return
     */
    public static String getMetaData(Context context, String release){

        AmberUploader.logDebug("getMetaData");

        String value = "";
        try{
            // Without GET_META_DATA, the returned ApplicationInfo carries no metaData bundle.
            ApplicationInfo _ApplicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if(_ApplicationInfo.metaData != null) {
                Object raw = _ApplicationInfo.metaData.get(release);
                // The result is "" when the app has no meta-data bundle or the lookup fails, and
                // null when the bundle exists but lacks the key. Non-string values are returned
                // via toString, so an integer 5 becomes "5".
                value = raw != null ? raw.toString() : null;
            }
        }
        catch(NameNotFoundException e) {
            AmberUploader.logError("could not get meta data with: " + release);
        }
        catch(Exception e){ }

        return value;
    }

    public static void recordOCInfo(Context context, OCInfo ocInfo, AccountInfo accountInfo, String savedOCInfoId){
        // A record is kept only if its close time is -1 or is not before its open time; for
        // example, open 1000 with close 900 is dropped silently.
        if(ocInfo != null && (ocInfo.getApplicationCloseTime() == -1 ||
                ocInfo.getApplicationCloseTime() >= ocInfo.getApplicationOpenTime())){
            try{
                JSONObject ocInfoJSON = new JSONObject();

                ocInfoJSON.put("AOT", ocInfo.getApplicationOpenTime());
                // The -1 close time is written as the string "0", while real close times stay
                // numeric.
                ocInfoJSON.put("ACT", ocInfo.getApplicationCloseTime() == -1 ? "0" : ocInfo.getApplicationCloseTime());
                ocInfoJSON.put("AVC", ocInfo.getApplicationVersionCode());
                ocInfoJSON.put("LOT", ocInfo.getLot());
                ocInfoJSON.put("LAT", ocInfo.getLat());
                ocInfoJSON.put("NT", ocInfo.getNt());
                ocInfoJSON.put("OCID", savedOCInfoId);

                // Account fields are added only when "data_upload_logaccount" is 1 (the default)
                // and the account is non-null and reports itself valid.
                if(PreferenceStore.getInstance(context).getInt("data_upload_logaccount", 1) == 1 &&
                        accountInfo != null &&
                        accountInfo.isValid()){
                    ocInfoJSON.put("UAC", accountInfo.getAccount());
                    ocInfoJSON.put("UACTP", accountInfo.getType().getValue());
                    ocInfoJSON.put("TSDKV", accountInfo.getSdkVersion());
                }

                // When this flag is any value other than 1, the JSON is built but discarded
                // without being stored.
                if(1 == PreferenceStore.getInstance(context).getInt("data_upload_control", 1)){
                    NpsEventStore.getInstance(context).insertData(202, ocInfoJSON.toString());
                    AmberUploader.logInfo("记录OCInfo：" + ocInfoJSON.toString());
                }
            }catch(Exception e){
            }
        }
    }

    /**
     * A null context returns false, so the app is treated as being in the foreground.
     */
    public static boolean isAppInBackground(Context _context) {
        if(_context == null){ return false; };

        ActivityManager _ActivityManager = (ActivityManager) _context.getSystemService(Context.ACTIVITY_SERVICE);
        // From API 21, the app counts as foreground only if a running process has
        // IMPORTANCE_FOREGROUND and lists this package in its pkgList; a null process list counts
        // as background.
        if (Build.VERSION.SDK_INT >= 21) {
            // 5.0 之后
            List<ActivityManager.RunningAppProcessInfo> processList = _ActivityManager.getRunningAppProcesses();
            if (processList != null) {
                for (ActivityManager.RunningAppProcessInfo processInfo : processList) {
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        for (String processName : processInfo.pkgList) {
                            if (processName.equals(_context.getPackageName())) {
                                return false;
                            }
                        }
                    }
                }
            }
            return true;
        } else {
            // 5.0 之前
            try {
                // Before API 21, the top activity of the most recent task decides; an empty task
                // list or any other failure is caught and falls through to true.
                ActivityManager.RunningTaskInfo _RunningTaskInfo =
                        _ActivityManager.getRunningTasks(1).get(0);
                boolean _Inback = true;
                if (_RunningTaskInfo.topActivity.getPackageName().equals(
                        _context.getPackageName())) {
                    _Inback = false;
                }
                return _Inback;
            } catch (Exception e) {

            }
        }

        return true;
    }

    /**
     * 获取APP得名字
     *
     * @param cx 上下文
     * @return APP得名字
     */
    public static String getAppName(Context cx) {
        if (cx == null) {
            return "UnKnown";
        }

        String _ApplicationName;
        try {
            PackageManager pm = cx.getApplicationContext().getPackageManager();
            _ApplicationName = (String) pm.getApplicationLabel(pm.getApplicationInfo(cx.getPackageName(), 0));
        } catch (NameNotFoundException e) {
            // If the package lookup fails, the label resource is read directly; if that also
            // fails, the name is "UnKnown".
            try {
                _ApplicationName = cx.getString(cx.getApplicationInfo().labelRes);
            } catch (Exception e1) {
                _ApplicationName = "UnKnown";
            }
        }

        return _ApplicationName;
    }

    /**
     * 得到APK的版本名称
     *
     * @param context
     * @return 返回APK的版本名称
     */
    public static String getVersionName(Context context) {
        // Any failure gives "0.0"; getVersionCode likewise gives 0.
        try {
            return getPackageInfo(context).versionName;
        } catch (Exception e) {
        }
        return "0.0";
    }

    /**
     * 得到APK的版本号
     *
     * @param context
     * @return 返回APK的版本号
     */
    public static int getVersionCode(Context context) {
        try {
            return getPackageInfo(context).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    private static PackageInfo getPackageInfo(Context context)
            throws NameNotFoundException {
        return context.getPackageManager().getPackageInfo(
                context.getPackageName(),
                PackageManager.GET_CONFIGURATIONS);
    }

}
