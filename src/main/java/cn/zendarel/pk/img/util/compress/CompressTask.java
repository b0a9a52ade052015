package cn.zendarel.pk.img.util.compress;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs compression jobs one after another on a background thread.
 */
public class CompressTask {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public void startCompress(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
