package com.zendarel.uem.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.util.PreferenceStore;

import java.util.List;

/**
 * Requests at most one location fix per day and stores longitude, latitude and the fix time in
 * PreferenceStore.
 */
public final class LocationTracker implements LocationListener {

	private Context context;
	private LocationManager locationManager;

	/**
	 * With a null context, locationManager stays null and requestLocation does nothing.
	 */
	public LocationTracker(Context context) {

		if(context!=null){
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		}
		this.context = context;
	}

	// 获取经度
	public static String getLongitude(Context context) {

		// Both getters return the text "0" until a fix has been stored.
		return PreferenceStore.getInstance(context).get("longitude", "0");
	}

	// 获取纬度
	public static String getLatitude(Context context) {

		return PreferenceStore.getInstance(context).get("latitude", "0");
	}

	// 判断上次的定位时间是否已经距离当前时间超过一天
	private boolean isLocationExpired() {

		// Starts as expired, so a failure while reading location_time leads to a new request. The
		// limit is 24 * 3600 * 1000 = 86,400,000 ms.
		boolean isExpired = true;
		try {

			long lastRequestLocationTime = PreferenceStore.getInstance(context).getLong("location_time");

			//大于一天
			if (System.currentTimeMillis() - lastRequestLocationTime > 24 *  3600 * 1000L) {

				isExpired = true;
			}else{
				isExpired = false;
			}
		} catch (Exception ignored) {

		}

		return isExpired;
	}

	/**
	 * 策略是每天最多只定位一次
	 */
	public final synchronized void requestLocation(){

		try{

			// 如果距离上次定位已经超过一天，则继续定位
			if(locationManager != null && isLocationExpired()){

				List<String> list = locationManager.getProviders(true);

				// 检查是否有已开启的定位提供者
				if(list != null && list.size() > 0){

					// The network provider is chosen over GPS. If neither is in the enabled list,
					// nothing is requested, even when other providers are on.
					String locationProvider = null;
					// 优先使用网络
					if (list.contains(LocationManager.NETWORK_PROVIDER)) {

						locationProvider = LocationManager.NETWORK_PROVIDER;
					} else if (list.contains(LocationManager.GPS_PROVIDER)) {

						locationProvider = LocationManager.GPS_PROVIDER;
					}

					// 如果获取到的provider不为空则开始定位
					if(locationProvider != null){
						if (locationManager.isProviderEnabled(locationProvider)) {

							try{
								// Either the fine or the coarse permission is enough. If the check
								// itself throws, the request still goes ahead.
								if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
										!= PackageManager.PERMISSION_GRANTED &&
										ActivityCompat.checkSelfPermission(context,
												Manifest.permission.ACCESS_COARSE_LOCATION)
												!= PackageManager.PERMISSION_GRANTED) {
									AmberUploader.logDebug("\u6ca1\u6709\u5b9a\u4f4d\u6743\u9650");
									return;
								}
							}catch (Exception ignored){

							}

							// Updates come at most every 60 * 60 * 1000 = 3,600,000 ms and only
							// after 1000 m of movement, delivered to this object.
							AmberUploader.logDebug("\u5f00\u59cb\u5b9a\u4f4d");
							// 开始监听
							// 最小一小时才更新一次位置，最小距离1000米
							locationManager.requestLocationUpdates(locationProvider, 60 * 60 * 1000, 1000, this);
						}
					}else{
						AmberUploader.logDebug("\u6ca1\u627e\u5230\u5b9a\u4f4d\u63d0\u4f9b\u8005");
					}

				}
			}

		}catch (Exception ignored){

		}

	}

	@Override
	public final void onLocationChanged(Location location) {

		if (location != null) {

			try{
				AmberUploader.logDebug("\u5f00\u59cb\u6210\u529f");

				// The first fix is stored and the listener is then removed, so one request yields
				// one stored location. location_time restarts the one-day window.
				PreferenceStore.getInstance(context).put("longitude",
						String.valueOf(location.getLongitude()));
				PreferenceStore.getInstance(context).put("latitude",
						String.valueOf(location.getLatitude()));
				PreferenceStore.getInstance(context).put("location_time",
						System.currentTimeMillis());

				if (locationManager != null) {
					locationManager.removeUpdates(this);
				}

			}catch (Exception ignored){
			}

		}
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public final void onProviderEnabled(String provider) {

		// Enabling or disabling any provider stops updates as well. Listening resumes only when
		// requestLocation is called again.
		try{
			if (locationManager != null) {
				locationManager.removeUpdates(this);
			}
		}catch (Exception ignored){
		}

	}

	@Override
	public final void onProviderDisabled(String provider) {

		try{
			if (locationManager != null) {
				locationManager.removeUpdates(this);
			}
		}catch (Exception ignored){
		}

	}
}
