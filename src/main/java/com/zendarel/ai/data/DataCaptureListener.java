package com.zendarel.ai.data;

import android.os.Bundle;

/**
 * 数据采集监听
 * 
 */
public interface DataCaptureListener {
    /**
     * 采集错误回调
     * 
     * @param error 错误码
     * @param des 错误描述
     */
    public void onError(int error, String des);

    /**
     * 采集数据回调
     * 
     * @param data 数据流
     * @param size 数据长度
     * @param param 参数
     */
    public void onData(byte[] data, int size, Bundle param);

    /**
     * 采集开始
     */
    public void onCaptureStarted();

    /**
     * 采集结束
     */
    public void onCaptureStopped();

    /**
     * 采集释放
     */
    public void onCaptorReleased();
}
