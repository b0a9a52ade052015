/*
 * Delivers one compression outcome to a Callback2. When success is true, result goes to onSuccess;
 * otherwise result is cast to Exception and passed with its message to onError. Exceptions thrown
 * by the callback are logged, not rethrown.
 */
package cn.zendarel.fd.feedback.compress;

import cn.zendarel.fd.log.Logger2;

/**
 * 通过这个Runnable把异常或文件路径回调给调用方
 */
public class ResultNotifier implements Runnable {
    private Callback2 callback;
    private Object result;
    private boolean success;

    public ResultNotifier(Callback2<?> callback, Object result, boolean success) {
        super();
        this.callback = callback;
        this.result = result;
        this.success = success;
    }

    @Override
    public void run() {
        try {
            if (success) {
                callback.onSuccess(result);
            } else {
                Exception exception = (Exception) result;
                callback.onError(exception, exception.getMessage());
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }

    }
}
