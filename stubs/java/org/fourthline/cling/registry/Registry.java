package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.Device;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the Cling UPnP library: the devices known to the control point and the listeners told
 * of them. There is no network search: search() reports the devices registered with addDevice again.
 */
public class Registry {
    private final List<Device> devices = new ArrayList<>();
    private final List<RegistryListener> listeners = new ArrayList<>();

    public synchronized void addListener(RegistryListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(RegistryListener listener) {
        listeners.remove(listener);
    }

    public synchronized void addDevice(Device device) {
        if (!devices.contains(device)) {
            devices.add(device);
            for (RegistryListener l : new ArrayList<>(listeners)) {
                l.deviceAdded(this, device);
            }
        }
    }

    public synchronized void removeDevice(Device device) {
        if (devices.remove(device)) {
            for (RegistryListener l : new ArrayList<>(listeners)) {
                l.deviceRemoved(this, device);
            }
        }
    }

    public synchronized Collection<Device> getDevices() {
        return new ArrayList<>(devices);
    }

    public synchronized void search() {
        for (Device device : new ArrayList<>(devices)) {
            for (RegistryListener l : new ArrayList<>(listeners)) {
                l.deviceAdded(this, device);
            }
        }
    }

    public synchronized void shutdown() {
        listeners.clear();
    }
}
