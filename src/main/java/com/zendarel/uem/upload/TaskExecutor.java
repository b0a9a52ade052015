package com.zendarel.uem.upload;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs the agent's record tasks one after another on a single background thread, so writes to
 * the store keep their order.
 */
public final class TaskExecutor {
    private static TaskExecutor instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public final void execute(Runnable task) {
        executor.execute(task);
    }

    public final Future<?> submit(Runnable task) {
        return executor.submit(task);
    }
}
