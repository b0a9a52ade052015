package com.cyvatix.androidupnpdemo.listener;

import com.cyvatix.androidupnpdemo.entity.FoundDevice;

/** Told when a device appears on or leaves the network. */
public interface DeviceListChangedListener {
    void onDeviceAdded(FoundDevice device);

    void onDeviceRemoved(FoundDevice device);
}
