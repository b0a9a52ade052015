package com.zendarel.ai.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.zendarel.ai.AISetting;

/**
 * 设备配置：定位信息取自系统最近一次的位置。
 */
public class Config {

    private static Config sConfig;

    private final Context mContext;

    private Config(Context context) {
        mContext = context;
    }

    public static synchronized Config getConfig(Context context) {
        if (null == sConfig) {
            Context app = context.getApplicationContext();
            sConfig = new Config(null != app ? app : context);
        }
        return sConfig;
    }

    /**
     * "msc.lng"取经度，其他取纬度；定位关闭、无权限或无位置时为0。
     */
    public double getLocation(String key) {
        if (!AISetting.getLocationEnable()) {
            return 0;
        }
        try {
            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (null != location) {
                return "msc.lng".equals(key) ? location.getLongitude() : location.getLatitude();
            }
        } catch (Exception e) {
            LogUtil.LogD("Failed to get location");
        }
        return 0;
    }
}
