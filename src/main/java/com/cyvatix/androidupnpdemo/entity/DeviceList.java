package com.cyvatix.androidupnpdemo.entity;

import java.util.ArrayList;
import java.util.Collection;

/** The devices last found, kept for the whole app. */
public class DeviceList {
    private static final DeviceList INSTANCE = new DeviceList();
    private final Collection<DeviceItem> devices = new ArrayList<>();

    public static DeviceList getInstance() {
        return INSTANCE;
    }

    public void setDevices(Collection<DeviceItem> found) {
        devices.clear();
        if (found != null) {
            devices.addAll(found);
        }
    }

    public Collection<DeviceItem> getDevices() {
        return devices;
    }
}
