package com.cyvatix.androidupnpdemo.entity;

/** A found device as the player sees it; the raw object is the UPnP library's device. */
public interface FoundDevice {
    Object getRawDevice();
}
