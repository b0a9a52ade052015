package com.cyvatix.androidupnpdemo.control.callback;

import com.cyvatix.androidupnpdemo.entity.ControlResponse;

/** Told whether a control action on the selected device succeeded. */
public interface ControlCallback {
    void success(ControlResponse response);

    void fail(ControlResponse response);
}
