/*
 * Pairs a found device with a Long time value in two public, mutable fields.
 */
package com.zendarel.gsyvideoplayer.bean;

import com.cyvatix.androidupnpdemo.entity.FoundDevice;

public class DeviceInfoBean {
    public FoundDevice mDevice;
    public Long time;
}
