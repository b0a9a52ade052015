package com.cyvatix.androidupnpdemo.service.manager;

import com.cyvatix.androidupnpdemo.entity.ProxyView;

/** Keeps the device the user chose to play on. */
public class DeviceManager {
    private ProxyView selectedDevice;

    public ProxyView getSelectedDevice() {
        return selectedDevice;
    }

    public void setSelectedDevice(ProxyView selectedDevice) {
        this.selectedDevice = selectedDevice;
    }
}
