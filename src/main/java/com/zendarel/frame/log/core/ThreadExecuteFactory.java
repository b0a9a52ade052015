package com.zendarel.frame.log.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The single background thread that log and cache files are written on.
 */
public class ThreadExecuteFactory {
    private static final ExecutorService FACTORY = Executors.newSingleThreadExecutor();

    public static ExecutorService getFactory() {
        return FACTORY;
    }
}
