/*
 * Executes the UUID request prepared by UuidRequester on a separate thread with a 3000 ms timeout,
 * swallowing any exception raised while executing it.
 */
package com.zendarel.uem.config;

import com.zendarel.uem.net.http.HttpRequestTask;

/**
 * 执行设备号请求的线程
 */

final class UuidRequestThread extends Thread {
    private UuidRequester requester;

    UuidRequestThread(UuidRequester requester) {
        super();
        this.requester = requester;
    }

    @Override
    public final void run() {
        try {
            HttpRequestTask matchRequest;
            matchRequest = new HttpRequestTask(requester.request,
                    3000);
            matchRequest.execute();
        } catch (Exception ignored) {

        }
    }
}
