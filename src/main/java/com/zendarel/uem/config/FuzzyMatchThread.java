/*
 * Executes the fuzzy-match request prepared by FuzzyMatchRequester on a separate thread with a
 * 3000 ms timeout, ignoring any exception it throws.
 */
package com.zendarel.uem.config;

import com.zendarel.uem.net.http.HttpRequestTask;

/**
 * 执行模糊请求匹配的线程
 */

final class FuzzyMatchThread extends Thread {

    private FuzzyMatchRequester requester;

    FuzzyMatchThread(FuzzyMatchRequester requester) {
        super();
        this.requester = requester;
    }

    @Override
    public final void run() {
        try {
            HttpRequestTask matchRequest;
            matchRequest = new HttpRequestTask(requester.request, 3000);
            matchRequest.execute();
        } catch (Exception ignored) {

        }
    }
}
