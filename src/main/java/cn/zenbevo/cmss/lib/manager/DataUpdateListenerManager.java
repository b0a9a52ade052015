/*
 * Process-wide registry of reconnect listeners. Callers add or remove DataUpdateListener
 * instances, and doDataUpdate calls each one's onInternetIsReconnected in the order they were
 * added. The single instance is created by the first getInstance call and reused after that.
 */
package cn.zenbevo.cmss.lib.manager;

import android.content.Context;

import cn.zenbevo.cmss.lib.listener.DataUpdateListener;

import java.util.ArrayList;
import java.util.List;

public class DataUpdateListenerManager {

    private List<DataUpdateListener> mDataUpdateListenerList;
    private Context mContext;
    private static DataUpdateListenerManager mDataUpdateListenerManager;

    private DataUpdateListenerManager(Context context) {
        mContext = context;
        mDataUpdateListenerList = new ArrayList<>();
    }

    /**
     * Only the first context passed in is kept; later calls return the same instance and ignore
     * their argument.
     */
    public static DataUpdateListenerManager getInstance(Context context) {
        if (mDataUpdateListenerManager == null) {
            mDataUpdateListenerManager = new DataUpdateListenerManager(context);
        }
        return mDataUpdateListenerManager;
    }

    /**
     * 添加断网后重新联网接口实现类，实现监听网络环境
     */
    public void addListener(DataUpdateListener listener) {
        // Duplicates are judged by reference, so adding the same object twice keeps a single
        // entry.
        if (mDataUpdateListenerList != null && !isListenerContained(listener)) {
            mDataUpdateListenerList.add(listener);
        }
    }

    /**
     * 移除断网后重新联网接口实现类
     */
    public void removeListener(DataUpdateListener listener) {
        if (isListenerContained(listener)) {
            mDataUpdateListenerList.remove(listener);
        }
    }

    /**
     * 判断接口实现类是否已添加
     */
    private boolean isListenerContained(DataUpdateListener listener) {
        if (mDataUpdateListenerList != null && mDataUpdateListenerList.size() > 0) {
            for (DataUpdateListener ls : mDataUpdateListenerList) {
                if (ls == listener) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 执行接口方法，在重新联网后调用
     */
    public void doDataUpdate() {
        if (mDataUpdateListenerList != null && mDataUpdateListenerList.size() > 0) {
            // Callbacks must not add or remove listeners, because changing the ArrayList during
            // this for-each loop throws ConcurrentModificationException.
            for (DataUpdateListener listener : mDataUpdateListenerList) {
                listener.onInternetIsReconnected();
            }
        }
    }

}
