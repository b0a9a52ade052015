package org.fourthline.cling.model.meta;

/**
 * Stand-in for the Cling UPnP library (org.fourthline.cling): a media renderer on the network.
 * No network is searched; a device exists only when one is registered in the
 * {@link org.fourthline.cling.registry.Registry}. play/stop stand in for its AVTransport actions.
 */
public class Device {
    private final DeviceDetails details;
    private String playingUri;

    public Device(String friendlyName) {
        details = new DeviceDetails(friendlyName);
    }

    public DeviceDetails getDetails() {
        return details;
    }

    /** Sets the transport URI and plays it; false for an empty URI. */
    public boolean play(String uri) {
        if (uri == null || uri.isEmpty()) {
            return false;
        }
        playingUri = uri;
        return true;
    }

    public void stop() {
        playingUri = null;
    }

    public String getPlayingUri() {
        return playingUri;
    }
}
