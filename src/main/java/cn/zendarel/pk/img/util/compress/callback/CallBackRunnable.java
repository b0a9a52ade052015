/*
 * Wraps a single callback call as a Runnable so it can be posted to another thread; the flag
 * decides whether the data is delivered as success or as a failure.
 */
package cn.zendarel.pk.img.util.compress.callback;

public class CallBackRunnable implements Runnable {

    private BaseCallBack mCallBack;
    private Object mData;
    private boolean isOk = true;

    public CallBackRunnable(BaseCallBack<?> callBack, Object data, boolean isOk) {
        mCallBack = callBack;
        mData = data;
        this.isOk = isOk;
    }

    @Override
    public void run() {
        if (isOk) {
            mCallBack.onSuccess(mData);
        } else {
            // On the failure path the data must be an Exception, otherwise this cast throws
            // ClassCastException.
            Exception e = (Exception) mData;
            mCallBack.onFailed(e, e.getMessage());
        }
    }
}
