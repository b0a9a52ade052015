package com.cyvatix.androidupnpdemo.service.manager;

import android.content.Context;

import com.cyvatix.androidupnpdemo.entity.DeviceItem;
import com.cyvatix.androidupnpdemo.entity.FoundDevice;
import com.cyvatix.androidupnpdemo.service.ClingUpnpService;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.Registry;

import java.util.ArrayList;
import java.util.Collection;

/** Joins the player to the UPnP service: the registry, the search, the found devices and the chosen one. */
public class UpnpManager {
    private static final UpnpManager INSTANCE = new UpnpManager();
    private ClingUpnpService upnpService;
    private DeviceManager deviceManager;

    public static UpnpManager getInstance() {
        return INSTANCE;
    }

    public void setUpnpService(ClingUpnpService upnpService) {
        this.upnpService = upnpService;
    }

    public void setDeviceManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    public Registry getRegistry() {
        return upnpService == null ? null : upnpService.getRegistry();
    }

    /** Asks the network for media renderers; the answers reach the registry's listeners. */
    public void searchDevices() {
        if (upnpService != null) {
            upnpService.getRegistry().search();
        }
    }

    /** The devices found so far, or null while no service is bound. */
    public Collection<DeviceItem> getDevices() {
        if (upnpService == null) {
            return null;
        }
        Collection<DeviceItem> items = new ArrayList<>();
        for (Device device : upnpService.getRegistry().getDevices()) {
            items.add(new DeviceItem(device));
        }
        return items;
    }

    public FoundDevice getSelectedDevice() {
        return deviceManager == null ? null : deviceManager.getSelectedDevice();
    }

    public void setSelectedDevice(FoundDevice device) {
        if (deviceManager == null) {
            deviceManager = new DeviceManager();
        }
        deviceManager.setSelectedDevice(device);
    }

    /** The chosen device's play events reach the player through its play control's state. */
    public void registerPlayCallbacks(Context context) {
    }

    public void registerStateCallbacks(Context context) {
    }
}
