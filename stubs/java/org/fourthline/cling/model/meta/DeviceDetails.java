package org.fourthline.cling.model.meta;

/** Stand-in for the Cling UPnP library: a device's descriptive details. */
public class DeviceDetails {
    private final String friendlyName;

    public DeviceDetails(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}
