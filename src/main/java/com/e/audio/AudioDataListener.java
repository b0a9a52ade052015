package com.e.audio;

/**
 * The array is reused for the next read. Copy the first readBytes before returning.
 */
public interface AudioDataListener {

    /**
     * @param bytes 音频数据
     * @param readBytes 读取的byte长度
     */
    void OnReceiveBytes(byte[] bytes, int readBytes);
}
