package com.cyvatix.androidupnpdemo.entity;

import org.fourthline.cling.model.meta.Device;

/** A UPnP device in the device lists; two items are equal when they hold the same device. */
public class DeviceItem implements FoundDevice {
    private final Device device;

    public DeviceItem(Device device) {
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }

    @Override
    public Object getRawDevice() {
        return device;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceItem && device.equals(((DeviceItem) o).device);
    }

    @Override
    public int hashCode() {
        return device.hashCode();
    }
}
