package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.Device;

/** Stand-in for the Cling UPnP library: told when a device joins or leaves the registry. */
public interface RegistryListener {
    void deviceAdded(Registry registry, Device device);

    void deviceRemoved(Registry registry, Device device);
}
