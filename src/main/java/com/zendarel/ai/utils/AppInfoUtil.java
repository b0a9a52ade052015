/*
 * Collects app details and device details into one static HashParam and caches it once a full pass
 * succeeds. getAppInfo either returns the cache or runs initialDevInfo, which clears the object,
 * fills it step by step, trims it and sets the initOK flag. getAppInfo2 adds a unique id to that
 * same shared object. getShortAppInfo builds a smaller HashParam from a chosen subset of keys. The
 * two getAppInfo methods lock on the class, so only one build runs at a time; when a pass fails,
 * the flag stays false and the next call rebuilds.
 */
package com.zendarel.ai.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.zendarel.ai.param.HashParam;

import java.lang.reflect.Field;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class AppInfoUtil
{
    /**
     * app 基本信息
     */
    public static final String APP_NAME = "app.name";
    public static final String APP_PKG_NAME = "app.pkg";
    public static final String APP_PATH = "app.path";
    public static final String APP_VER_NAME = "app.ver.name";
    public static final String APP_VER_CODE = "app.ver.code";

    public static final String UNIQUE_ID = "unique_id";

    /**
     * 系统信息
     */
    public static final String OS_SYSTEM = "os.system";
    public static final String OS_RESOLUTION = "os.resolution";
    public static final String OS_DENSITY = "os.density";
    public static final String OS_IMEI = "os.imei";
    public static final String OS_IMSI = "os.imsi";
    public static final String OS_VERSION = "os.version";
    public static final String OS_RELEASE = "os.release";
    public static final String OS_INCREMENTAL = "os.incremental";
    public static final String OS_ANDROID_ID = "os.android_id";
    public static final String CARRIER = "carrier";

    public static final String NET_MAC = "net.mac";

    /**
     * The single cached object. Every getAppInfo caller receives this same instance, so any change
     * a caller makes is visible to the others.
     */
    private static HashParam initInfo = new HashParam();

    /**
     * The Build fields are read once, when the class loads.
     */
    public static String[][] BUILD_INFO = new String[][]
    {
        { "os.manufact", Build.MANUFACTURER }, 
        { "os.model", Build.MODEL }, 
        { "os.product", Build.PRODUCT }, 
        { "os.display", Build.DISPLAY }, 
        { "os.host", Build.HOST }, 
        { "os.id", Build.ID }, 
        { "os.device", Build.DEVICE }, 
        { "os.board", Build.BOARD }, 
        { "os.brand", Build.BRAND }, 
        { "os.user", Build.USER }, 
        { "os.type", Build.TYPE } 
    };

    /**
     * Pairs of an output key and a Build field name. The value is read by reflection, so a field
     * missing on the running platform becomes "unknown" rather than a load error.
     */
    private static String[][] BUILD_INFO_KEYS = new String[][]
    {
        { "os.cpu", "CPU_ABI" }, 
        { "os.cpu2", "CPU_ABI2" }, 
        { "os.serial", "SERIAL" },
        { "os.hardware", "HARDWARE" }, 
        { "os.bootloader", "BOOTLOADER" }, 
        { "os.radio", "RADIO" } };
    
    /**
     * Set only at the end of a pass with no uncaught error. Until then, getAppInfo runs
     * initialDevInfo again.
     */
    private static boolean initOK = false ;
    
    public synchronized static HashParam getAppInfo(Context context )
    {
        return initOK ? initInfo : initialDevInfo( context );
    }
    
    /**
     * Puts UNIQUE_ID into the shared cached object, so later getAppInfo results keep it until a
     * rebuild clears it.
     */
    public synchronized static HashParam getAppInfo2( Context context ) {
        HashParam info = getAppInfo(context);
        info.putParam(UNIQUE_ID, UniqueIDUtil.getUniqueID(context));
        return info ;
    }
    
    /**
     * 初始化设备信息
     */
    @SuppressLint("MissingPermission")
	private static HashParam initialDevInfo( Context context ) {
        try
        {
            // The clear removes entries left by an earlier failed pass before the object is filled
            // again.
            initInfo.clear();
            initInfo.putParam(OS_SYSTEM, "Android");

            initAppVerInfo(initInfo, context);
            
            DisplayMetrics t = context.getResources().getDisplayMetrics();
            // Width and height joined by "*", for example "1080*1920".
            initInfo.putParam(OS_RESOLUTION, t.widthPixels + "*" + t.heightPixels);
            initInfo.putParam(OS_DENSITY, t.density + "");

            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // IMEI and IMSI each get their own try. A refusal, such as a missing permission, then
            // skips only that key, and the rest of the pass goes on.
            try
            {
                initInfo.putParam(OS_IMEI, tm.getDeviceId());
            }
            catch (Throwable e1)
            {
                LogUtil.LogD("Failed to get did Info");
            }
            try
            {
                initInfo.putParam(OS_IMSI, tm.getSubscriberId());
            }
            catch (Throwable e1)
            {
                LogUtil.LogD("Failed to get sbid Info");
            }

            String androidDeviceId = Settings.Secure.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The Android ID is added only when it is non-empty, so the key can be absent.
            if (!TextUtils.isEmpty(androidDeviceId))
            {
                initInfo.putParam(OS_ANDROID_ID, androidDeviceId);
            }

            // SDK is the deprecated String form of the API level, for example "23".
            initInfo.putParam(OS_VERSION, Build.VERSION.SDK);
            initInfo.putParam(OS_RELEASE, Build.VERSION.RELEASE);
            
            
            initInfo.putParam(OS_INCREMENTAL, Build.VERSION.INCREMENTAL);

            for(int i = 0; i < BUILD_INFO.length; i++) {
                initInfo.putParam(BUILD_INFO[i][0], BUILD_INFO[i][1]);
            }
            for (int i = 0; i < BUILD_INFO_KEYS.length; i++)
            {
                String value = getBuildInfo(BUILD_INFO_KEYS[i][1]);
                initInfo.putParam(BUILD_INFO_KEYS[i][0], value);
            }
            
            initInfo.putParam( NET_MAC , getMac(context));
            initInfo.putParam( CARRIER , getCarrier(context));
            
            // trimParam runs on the filled values before the cache is marked valid.
            initInfo.trimParam();
            initOK = true ;
        }
        catch (Exception e)
        {
            LogUtil.LogD("Failed to get prop Info");
            // The flag stays false, so the next getAppInfo call starts again from clear.
            initOK = false ;
        }
        catch (Throwable e)
        {
            LogUtil.LogD("Failed to get property Info");
            initOK = false ;
        }
        // The object is returned even after a failure, so it can hold only the keys set before the
        // error.
        return initInfo ;
    }

    /**
     * Writes version name and code, package name, data directory and label into the given param.
     * Any exception is swallowed, so the keys set before the failure stay and the later ones are
     * absent.
     */
    public static void initAppVerInfo( HashParam param , Context context )
    {
        try
        {
            PackageInfo packinfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), 0);
            param.putParam(APP_VER_NAME, packinfo.versionName);
            param.putParam(APP_VER_CODE, packinfo.versionCode + "");
            param.putParam(APP_PKG_NAME, appInfo.packageName);
            param.putParam(APP_PATH, appInfo.dataDir);
            param.putParam(AppInfoUtil.APP_NAME, appInfo.loadLabel(context.getPackageManager())
                    .toString());
        }
        catch (Exception e)
        {

        }
    }
    
    /**
     * Locking comes from getAppInfo. The result holds the app keys, the screen, network and OS
     * keys, and the first four BUILD_INFO keys (manufacturer, model, product, display).
     */
    public static HashParam getShortAppInfo( Context context ) {
        HashParam appInfo = getAppInfo(context);
        HashParam param = new HashParam();
        param.putParam(appInfo, APP_NAME);
        param.putParam(appInfo, APP_PATH);
        param.putParam(appInfo, APP_PKG_NAME);
        param.putParam(appInfo, APP_VER_NAME);
        param.putParam(appInfo, APP_VER_CODE);
        param.putParam(appInfo, OS_SYSTEM);
        param.putParam(appInfo, OS_RESOLUTION);
        param.putParam(appInfo, OS_DENSITY);
        param.putParam(appInfo, NET_MAC);
        param.putParam(appInfo, OS_IMEI);
        param.putParam(appInfo, OS_IMSI);
        param.putParam(appInfo, OS_VERSION);
        param.putParam(appInfo, OS_RELEASE);
        param.putParam(appInfo, OS_INCREMENTAL);
        param.putParam(appInfo, OS_ANDROID_ID);
        param.putParam(appInfo, CARRIER);
        param.putParam(appInfo, BUILD_INFO[0][0]);
        param.putParam(appInfo, BUILD_INFO[1][0]);
        param.putParam(appInfo, BUILD_INFO[2][0]);
        param.putParam(appInfo, BUILD_INFO[3][0]);
        return param ;
    }
    
    
    /**
     * Returns the network operator name, or "" when it is empty, null or the lookup throws.
     */
    @SuppressLint("MissingPermission")
    public static String getCarrier(Context context)
    {
        try
        {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String carrier = telManager.getNetworkOperatorName();
            if (!TextUtils.isEmpty(carrier))
            {
                return carrier;
            }
            return "";
        }
        catch (Throwable e)
        {
            return "";
        }
    }
    
    /**
     * From API 23 (M) on, the method walks the network interfaces and uses the first one with a
     * hardware address. Before that, it asks the Wi-Fi connection info. It returns "" when no
     * address is found or an exception is caught.
     */
    @SuppressLint("MissingPermission")
    public static String getMac(Context context)
    {
        String macAddress = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  
            try {  
                Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();  
                while (en.hasMoreElements()) {  
                    NetworkInterface networkInterface = en.nextElement();  
                    byte[] mac = networkInterface.getHardwareAddress();  
                    // Interfaces without a hardware address, such as loopback, are skipped.
                    if(mac == null || mac.length == 0) {  
                        continue;  
                    }  
                    StringBuilder stringBuilder = new StringBuilder();  
                    for (byte b : mac) {  
                        // Each byte becomes two uppercase hex digits plus ":", so {0x0A, 0x1B}
                        // gives "0A:1B:", and the trailing colon is removed next.
                        stringBuilder.append(String.format("%02X:", b));  
                    }  
                    if (stringBuilder.length() > 0) {  
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);  
                    }  
                    macAddress = stringBuilder.toString();
                    // A non-empty address was built, so the first such interface wins.
                    if(macAddress != null && macAddress.length()>0)  {
                        break ;
                    }
                }  
            } catch (Exception e) {  
                e.printStackTrace();  
            }
        } else {
            try
            {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                macAddress = wifiInfo.getMacAddress();
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }
        return macAddress;
    }
    
    /**
     * Reads a public static field of Build by name, so the Build instance passed to get is
     * ignored. A missing field, or a null value whose toString throws, gives "unknown".
     */
    private static String getBuildInfo(String property)
    {
        String value = "unknown";
        try
        {
            Field property_field = Build.class.getField(property);
            value = property_field != null ? property_field.get(new Build()).toString() : "unknown";
        }
        catch (Exception ee)
        {
            value = "unknown";
        }
        return value;
    }
}
