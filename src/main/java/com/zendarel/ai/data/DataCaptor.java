package com.zendarel.ai.data;

/**
 * 数据采集器：开始、停止、释放，采集到的数据和状态交给监听。
 */
public abstract class DataCaptor {

    protected final DataCaptureListener mListener;

    protected DataCaptor(DataCaptureListener listener) {
        mListener = listener;
    }

    public abstract void start();

    public abstract void stop();

    public abstract void release();
}
