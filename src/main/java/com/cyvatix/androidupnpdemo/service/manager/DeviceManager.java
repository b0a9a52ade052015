package com.cyvatix.androidupnpdemo.service.manager;

import com.cyvatix.androidupnpdemo.entity.FoundDevice;

/** Keeps the device the user chose to play on. */
public class DeviceManager {
    private FoundDevice selectedDevice;

    public FoundDevice getSelectedDevice() {
        return selectedDevice;
    }

    public void setSelectedDevice(FoundDevice selectedDevice) {
        this.selectedDevice = selectedDevice;
    }
}
