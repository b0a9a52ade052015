package com.zendarel.uem.upload;

import android.content.Context;

/**
 * A unit of work for TaskExecutor (run) or RequestDispatcher (sendRequest). By default run()
 * calls execute().
 */
public abstract class BaseTask implements Runnable {
    protected Context context;

    protected BaseTask() {
    }

    protected BaseTask(Context context) {
        this.context = context;
    }

    public final Context getContext() {
        return context;
    }

    @Override
    public void run() {
        execute();
    }

    public void execute() {
    }

    public void sendRequest() {
    }
}
