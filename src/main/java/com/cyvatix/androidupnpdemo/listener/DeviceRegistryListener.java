package com.cyvatix.androidupnpdemo.listener;

import com.cyvatix.androidupnpdemo.entity.DeviceItem;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.registry.RegistryListener;

/** Hears the UPnP registry and hands each added or removed device on as a {@link DeviceItem}. */
public class DeviceRegistryListener implements RegistryListener {
    private DeviceListChangedListener onDeviceListChangedListener;

    public void setOnDeviceListChangedListener(DeviceListChangedListener listener) {
        onDeviceListChangedListener = listener;
    }

    @Override
    public void deviceAdded(Registry registry, Device device) {
        if (onDeviceListChangedListener != null) {
            onDeviceListChangedListener.onDeviceAdded(new DeviceItem(device));
        }
    }

    @Override
    public void deviceRemoved(Registry registry, Device device) {
        if (onDeviceListChangedListener != null) {
            onDeviceListChangedListener.onDeviceRemoved(new DeviceItem(device));
        }
    }
}
