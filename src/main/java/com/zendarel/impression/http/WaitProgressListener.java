package com.zendarel.impression.http;

/**
 * Gets true when a request is subscribed and false when it errors or completes.
 */
public interface WaitProgressListener {

    /**
     * 隐藏/显示等待菊花
     *
     * @param show 是否显示
     */
    void handleWaitProgress(boolean show);
}
