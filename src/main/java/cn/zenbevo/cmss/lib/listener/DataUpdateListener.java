package cn.zenbevo.cmss.lib.listener;

/**
 * 断网后重新联网接口回调
 *
 */
public interface DataUpdateListener {
    /**
     * 断网后重新联网后调用的方法
     */
    void onInternetIsReconnected();
}
