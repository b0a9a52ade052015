package com.cyvatix.androidupnpdemo.listener;

import com.cyvatix.androidupnpdemo.entity.ProxyView;

/** Told when a device appears on or leaves the network. */
public interface DeviceListChangedListener {
    void onDeviceAdded(ProxyView device);

    void onDeviceRemoved(ProxyView device);
}
