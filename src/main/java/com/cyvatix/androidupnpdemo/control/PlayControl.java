package com.cyvatix.androidupnpdemo.control;

import com.cyvatix.androidupnpdemo.control.callback.ControlCallback;
import com.cyvatix.androidupnpdemo.entity.ControlResponse;
import com.cyvatix.androidupnpdemo.entity.FoundDevice;
import com.cyvatix.androidupnpdemo.service.manager.UpnpManager;

import org.fourthline.cling.model.meta.Device;

/** Plays a video on the chosen device and stops it; keeps the device's state (1 play, 2 pause, 3 stop). */
public class PlayControl {
    public static final int PLAY = 1;
    public static final int STOP = 3;
    private int currentState = STOP;

    public int getCurrentState() {
        return currentState;
    }

    public void setCurrentState(int currentState) {
        this.currentState = currentState;
    }

    public void playNew(String url, ControlCallback callback) {
        Device device = selectedDevice();
        if (device == null) {
            callback.fail(new ControlResponse("no device selected"));
        } else if (device.play(url)) {
            currentState = PLAY;
            callback.success(new ControlResponse("playing " + url));
        } else {
            callback.fail(new ControlResponse("device refused " + url));
        }
    }

    public void stop(ControlCallback callback) {
        Device device = selectedDevice();
        if (device == null) {
            callback.fail(new ControlResponse("no device selected"));
        } else {
            device.stop();
            currentState = STOP;
            callback.success(new ControlResponse("stopped"));
        }
    }

    private static Device selectedDevice() {
        FoundDevice selected = UpnpManager.getInstance().getSelectedDevice();
        return selected == null ? null : (Device) selected.getRawDevice();
    }
}
