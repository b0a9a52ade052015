/*
 * Runs doBackGround once on a new thread and delivers its result to onHandleResult on the main
 * thread through a Handler. The constructor only prepares the thread and start launches it.
 * Calling setInterrcept(true) before doBackGround returns stops the result from being delivered.
 */
package com.zendarel.impression.utils;

import android.os.Handler;
import android.os.Looper;

public abstract class AsyncTask<T, V> {

    protected V mParam;

    private T result;

    private volatile boolean interrcept;

    private Thread thread;

    protected Handler mHandler;

    public AsyncTask(V param) {
        mParam = param;
        interrcept = false;
        mHandler = new Handler(Looper.getMainLooper());
        thread = new Thread(initRunnable());
    }

    private Runnable initRunnable() {
        return () -> {
            result = doBackGround(mParam);
            // The flag is checked only after doBackGround returns, so it never stops the
            // background work itself.
            if (interrcept) {
                return;
            }
            sendResult();
        };
    }

    public void setInterrcept(boolean interrcept) {
        this.interrcept = interrcept;
    }

    /**
     * A Thread can be started only once, so a second call throws IllegalThreadStateException.
     */
    public void start() {
        if (thread != null)
            thread.start();
    }

    public abstract T doBackGround(V param);

    private void sendResult() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onHandleResult(result);
            }
        });
    }

    public abstract void onHandleResult(T result);

    public V getParam() {
        return mParam;
    }

    public interface AsyncCallBack<T> {
        void onResult(T result);
    }
}
