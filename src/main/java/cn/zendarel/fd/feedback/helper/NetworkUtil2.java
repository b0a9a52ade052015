/*
 * Classifies the current connection. getNetworkType checks Wi-Fi first, then requires a connected
 * active network, and only then maps the cellular radio technology to a generation.
 * isNetworkAvailable is a looser yes/no check on the active network alone. Both methods log any
 * exception and fall back to TYPE_NULL or false.
 */
package cn.zendarel.fd.feedback.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import cn.zendarel.fd.log.Logger2;

public class NetworkUtil2 {
    public static NetworkType2 getNetworkType(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // A connected Wi-Fi network wins regardless of which network is reported as active.
            if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return NetworkType2.TYPE_WIFI;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // Without a connected active network the radio type is never consulted, so a
            // registered radio alone does not count as connected.
            if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable() || activeNetworkInfo.getState() != NetworkInfo.State.CONNECTED) {
                return NetworkType2.TYPE_NULL;
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                switch (telephonyManager.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return NetworkType2.TYPE_2G;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return NetworkType2.TYPE_3G;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return NetworkType2.TYPE_4G;
                    // Any radio type not listed above, including NETWORK_TYPE_UNKNOWN and later
                    // generations, reports TYPE_NULL.
                    default:
                        return NetworkType2.TYPE_NULL;
                }
            }
            return NetworkType2.TYPE_NULL;
        } catch (Exception e) {
            Logger2.logException(e);
            return NetworkType2.TYPE_NULL;
        }
    }

    /**
     * Checks only isAvailable and not the connected state, so a network that is still connecting
     * can give true here while getNetworkType returns TYPE_NULL.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null || connectivityManager.getActiveNetworkInfo() == null) {
                return false;
            }
            return connectivityManager.getActiveNetworkInfo().isAvailable();
        } catch (Exception e) {
            Logger2.logException(e);
            return false;
        }
    }
}
