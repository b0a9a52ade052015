/*
 * Turns connectivity broadcasts into ConnectionTypeEvt events on the app event bus: 1 for
 * connected Wi-Fi, 2 for connected mobile data, and 3 for a disconnect that still holds three
 * seconds later. Wi-Fi state and Wi-Fi network state broadcasts are only logged. The
 * mMobileDisconnected flag is shared by onReceive and the delayed timer task, so a connect
 * broadcast on the same receiver instance within the delay suppresses the disconnect event.
 */
package com.zendarel.impression.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.util.Log;

import com.zendarel.frame.util.EventBusManager;
import com.zendarel.impression.bean.control.ConnectionTypeEvt;

import java.util.Timer;
import java.util.TimerTask;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            Log.e("TAG", "wifiState:" + wifiState);
            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLED:
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    break;
            }
        }
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            Parcelable parcelableExtra = intent
                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra) {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                NetworkInfo.State state = networkInfo.getState();
                boolean isConnected = state == NetworkInfo.State.CONNECTED;
                Log.e("TAG", "isConnected:" + isConnected);
            }
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkInfo mNetworkInfo = (NetworkInfo) intent
                    .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (mNetworkInfo != null) {
                // Both a connected-but-unavailable network and any non-connected state count as a
                // disconnect; a connection of another type posts nothing and leaves the flag
                // unchanged.
                if (NetworkInfo.State.CONNECTED == mNetworkInfo.getState()
                        && mNetworkInfo.isAvailable()) {
                    if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        EventBusManager.getInstance().post(new ConnectionTypeEvt(1));
                        mMobileDisconnected = false;
                    } else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        EventBusManager.getInstance().post(new ConnectionTypeEvt(2));
                        mMobileDisconnected = false;
                    }
                } else {
                    mMobileDisconnected = true;
                    Log.i("TAG", getNetworkName(mNetworkInfo.getType()) + "断开");
                    // Each disconnect broadcast starts its own Timer, which cancels itself after
                    // its one run, so two disconnects within three seconds can each post event 3.
                    final Timer timer = new Timer();
                    // 延迟确认，仍处于断开状态时才发送断网事件
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Log.i("TAG", mMobileDisconnected + ":mIsMobileDisConnect");
                            if (mMobileDisconnected) {
                                EventBusManager.getInstance().post(new ConnectionTypeEvt(3));
                            }
                            timer.cancel();
                        }
                    }, 3000);
                }
            }
        }

    }


    private boolean mMobileDisconnected;

    /**
     * The label is used for logging only; any type other than mobile or Wi-Fi gives an empty
     * string.
     */
    private String getNetworkName(int type) {
        String name = "";
        if (type == ConnectivityManager.TYPE_MOBILE) {
            name = "3G网络数据";
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            name = "WIFI网络";
        }
        return name;
    }

}
