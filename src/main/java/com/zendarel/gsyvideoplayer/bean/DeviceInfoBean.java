package com.zendarel.gsyvideoplayer.bean;

import com.cyvatix.androidupnpdemo.entity.ProxyView;

/**
 * Pairs a device with a time; time is boxed and may be null.
 */
public class DeviceInfoBean {
    public ProxyView mDevice;
    public Long time;
}
