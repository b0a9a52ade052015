package com.zendarel.impression.callback;

/** A callback with any results. */
public interface GenericCallback {
    void callback(Object... objects);
}
