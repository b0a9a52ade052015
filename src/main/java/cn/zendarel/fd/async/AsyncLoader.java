/*
 * Runs doInBackground on a dedicated thread, then hands its result to onPostExecute on the main
 * thread unless the loader has been cancelled. Each loader owns one Thread, so start can run it
 * only once; a second start makes the Thread throw IllegalThreadStateException. Cancellation is
 * checked before posting and again on the main thread, so setCancelled(true) before delivery
 * suppresses onPostExecute even when the result is already queued.
 */
package cn.zendarel.fd.async;

import android.os.Handler;
import android.os.Looper;

public abstract class AsyncLoader<T, V> {

    private T result;
    private volatile boolean cancelled;
    protected Handler mHandler;
    private Thread worker;
    protected V param;

    /**
     * 创建异步加载器
     * @param param	入参
     */
    public AsyncLoader(V param) {
        this.param = param;
        this.cancelled = false;
        // Bound to the main looper, so results arrive on the UI thread whichever thread built the
        // loader.
        mHandler = new Handler(Looper.getMainLooper());
        worker = new Thread(createWorkRunnable());
    }

    /**
     * 创建任务
     */
    private Runnable createWorkRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                // Background work still runs to the end after cancellation; only delivery of the
                // result is skipped.
                result = doInBackground(param);
                if (!cancelled) {
                    postResult();
                }
            }
        };
    }

    /**
     * 回调结果
     */
    private void postResult() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    onPostExecute(result);
                }
            }
        });
    }

    public V getParam() {
        return param;
    }

    /**
     * 后台执行
     * @param param	入参
     */
    public abstract T doInBackground(V param);

    /**
     * 后台执行完毕
     */
    public abstract void onPostExecute(T result);

    /**
     * 设置是否需要取消
     * @param cancelled	是否需要取消
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * 开始执行任务
     */
    public void start() {
        if (worker != null) {
            worker.start();
        }
    }

    /**
     * 回调接口
     */
    public interface ResultCallback<T> {
        public void onResult(T result);
    }
}
