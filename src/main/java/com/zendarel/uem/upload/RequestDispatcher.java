package com.zendarel.uem.upload;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends upload requests off the caller's thread; dispatch returns false when the task could not
 * be queued.
 */
public final class RequestDispatcher {
    private static RequestDispatcher instance;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static synchronized RequestDispatcher getInstance() {
        if (instance == null) {
            instance = new RequestDispatcher();
        }
        return instance;
    }

    public final boolean dispatch(final BaseTask task) {
        if (task == null) {
            return false;
        }
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    task.sendRequest();
                }
            });
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
