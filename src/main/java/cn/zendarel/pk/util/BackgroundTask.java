/*
 * Runs one computation on its own thread and hands the result to the main thread. The constructor
 * creates both the worker thread and a main-looper Handler. start launches process(input) on the
 * worker, and when it returns, deliver(result) is posted to the main thread unless the task was
 * cancelled by then. A Thread can only be started once, so each instance serves a single run.
 */
package cn.zendarel.pk.util;

import android.os.Handler;
import android.os.Looper;

public abstract class BackgroundTask<T, V> {

    protected V input;
    private T result;
    private Thread worker;
    // 主线程 Handler，用于回调结果
    protected Handler mHandler;
    /**
     * Volatile so that a cancel set on another thread is seen by the worker; it is checked only
     * after process returns, so cancelling never stops the work itself.
     */
    private volatile boolean cancelled;

    public interface ResultListener<T> {
        void onResult(T result);
    }

    public BackgroundTask(V input) {
        this.input = input;
        cancelled = false;
        mHandler = new Handler(Looper.getMainLooper());
        worker = new Thread(createWorkTask());
    }

    /**
     * 创建工作任务
     */
    private Runnable createWorkTask() {
        return () -> runInBackground();
    }

    /**
     * 将结果回调到主线程
     */
    private void postResult() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(result);
            }
        });
    }

    private void runInBackground() {
        result = process(input);
        if (!cancelled) {
            postResult();
        }
    }

    /**
     * Called on the worker thread; its return value is what deliver later receives on the main
     * thread.
     */
    public abstract T process(V value);

    public abstract void deliver(T value);

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * 线程开始
     */
    public void start() {
        if (worker != null) {
            worker.start();
        }
    }
}
