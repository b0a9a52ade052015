/*
 * Throttles upload requests per data category and keeps per-category failure counts in
 * PreferenceStore. upload picks a category from the flag bits and declines to start if that
 * category's running flag is set and its last request is at most 480000 ms old. Otherwise it
 * checks the network and hands an AppInfoUploadTask, carrying an UploadResultHandler, to
 * RequestDispatcher. Only a successful dispatch sets the running flag and stamps the request time.
 * UploadResultHandler clears the flag when the outcome arrives, through the package-visible flags.
 */
package com.zendarel.uem.upload2;

import android.content.Context;

import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.upload.RequestDispatcher;
import com.zendarel.uem.config.AppInfoUploadTask;
import com.zendarel.uem.util.PreferenceStore;

import java.util.concurrent.atomic.AtomicBoolean;

public final class UploadManager {
    static final String TAG = UploadManager.class.getSimpleName();

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile UploadManager instance;

    /**
     * One running flag per category: set after a successful dispatch, cleared by
     * UploadResultHandler in either callback.
     */
    AtomicBoolean allUploadRunning = new AtomicBoolean(false); // 全部数据上传
    AtomicBoolean applistUploadRunning = new AtomicBoolean(false); // 应用列表数据上传
    AtomicBoolean pointUploadRunning = new AtomicBoolean(false); // 代码埋点数据上传
    AtomicBoolean noPointUploadRunning = new AtomicBoolean(false); // 无埋点数据上传
    /**
     * In-memory times of the last dispatched request per category, used to override a flag older
     * than 480000 ms; unlike the lastQuestTime_ preferences, they are not persisted.
     */
    private long allLastRequestTime = 0L; // 全部数据上传
    private long applistLastRequestTime = 0L;// 应用列表数据上传时间
    private long pointLastRequestTime = 0L; // 代码埋点上传
    private long noPointLastRequestTime = 0L; // 无埋点数据上传

    /**
     * The unsynchronized test skips the lock once the instance exists; the second test stops two
     * threads that both saw null from creating two instances.
     */
    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }

        return instance;
    }

    /**
     * Stamps the category's lastQuestTime_ preference and increments its failure counter; flags
     * matching no category write nothing, and exceptions from the store are swallowed.
     */
    public static void recordUploadFailure(Context context, int flags) {
        try {
            AmberUploader.logDebug("------------类型" + flags + "上传失败 ---------");
            // 全部数据上传
            if ((flags & 0x1ff) == 511) {
                PreferenceStore.getInstance(context).putLong("lastQuestTime_all", System.currentTimeMillis());

                // UploadResultHandler resets this counter to 0 after a successful upload of the
                // same category.
                int number = PreferenceStore.getInstance(context).getInt("uploadFailedNumber_all");
                number += 1;
                PreferenceStore.getInstance(context).putInt("uploadFailedNumber_all", number);
            }
            // 只需要上报应用列表请求
            else if ((flags & 0x11) == 17) {
                PreferenceStore.getInstance(context).putLong("lastQuestTime_applist", System.currentTimeMillis());

                int number = PreferenceStore.getInstance(context).getInt("uploadFailedNumber_applist");
                number += 1;
                PreferenceStore.getInstance(context).putInt("uploadFailedNumber_applist", number);
                // 代码埋点
            } else if ((flags & 0xd) == 13) {
                PreferenceStore.getInstance(context).putLong("lastQuestTime_point", System.currentTimeMillis());

                int number = PreferenceStore.getInstance(context).getInt("uploadFailedNumber_point");
                number += 1;
                PreferenceStore.getInstance(context).putInt("uploadFailedNumber_point", number);

                // 无埋点
            } else if ((flags & 0x1e1) == 481) {
                PreferenceStore.getInstance(context).putLong("lastQuestTime_onpoint", System.currentTimeMillis());

                int number = PreferenceStore.getInstance(context).getInt("uploadFailedNumber_no_point");
                number += 1;
                PreferenceStore.getInstance(context).putInt("uploadFailedNumber_no_point", number);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Synchronized so a flag check and the later flag set cannot interleave with another upload
     * call; the handler clears flags outside this lock via the AtomicBoolean.
     */
    public synchronized void upload(Context context, int flags) {
        long currentTime = System.currentTimeMillis();

        // 上一次同类上传超过480000毫秒仍未结束时解锁
        // 全部数据上传
        if ((flags & 0x1ff) == 511) {
            // compareAndSet(true, true) changes nothing and only reports whether the flag is set;
            // e.g. a request stamped at 0 blocks calls up to 480000 and lets one through at
            // 480001.
            if (allUploadRunning.compareAndSet(true, true)) {
                if (currentTime - allLastRequestTime <= 480000L) {
                    AmberUploader.logDebug("有上传任务正在执行,本次不上传");
                    return;
                } else {
                    AmberUploader.logDebug("全部数据上传解锁");
                }
            }
        }
        // 只需要上报应用列表请求
        else if ((flags & 0x11) == 17) {
            // 如果前一次应用列表数据正在上传,本次就不再上传
            if (applistUploadRunning.compareAndSet(true, true)) {
                if (currentTime - applistLastRequestTime <= 480000L) {
                    AmberUploader.logDebug("有应用列表数据上传任务正在执行,本次不上传");
                    return;
                } else {
                    AmberUploader.logDebug("应用列表数据上传解锁");
                }
            }
            // 代码埋点
        } else if ((flags & 0xd) == 13) {
            if (pointUploadRunning.compareAndSet(true, true)) {
                if (currentTime - pointLastRequestTime <= 480000L) {
                    AmberUploader.logDebug("有代码埋点数据上传任务正在执行,本次不上传");
                    return;
                } else {
                    AmberUploader.logDebug("代码埋点数据上传解锁");
                }
            }
        }
        // 无埋点
        else if ((flags & 0x1e1) == 481) {
            if (noPointUploadRunning.compareAndSet(true, true)) {
                if (currentTime - noPointLastRequestTime <= 480000L) {
                    AmberUploader.logDebug("无埋点数据上传任务正在执行,本次不上传");
                    return;
                } else {
                    AmberUploader.logDebug("无埋点数据上传解锁");
                }
            }
        }

        // Returning here sets no flag and records no failure.
        if (!AmberUploader.isNetworkAvailable(context)) {
            AmberUploader.logDebug("network not available ...");
            return;
        }

        // 把数据组织起来, 组成一个请求对象
        AppInfoUploadTask task = new AppInfoUploadTask(context, flags, new UploadResultHandler(this, context));

        // A false result sets no flag, so the next call may retry at once.
        boolean result = RequestDispatcher.getInstance().dispatch(task);
        if (result) {
            AmberUploader.logDebug("request type " + flags);

            // 锁定上传状态
            if ((flags & 0x1ff) == 511) {
                // If a stale flag was overridden it is already set and stays so; only the time is
                // refreshed, restarting the 480000 ms window.
                allUploadRunning.compareAndSet(false, true);
                allLastRequestTime = System.currentTimeMillis();
            } else if ((flags & 0x11) == 17) {
                applistUploadRunning.compareAndSet(false, true);
                applistLastRequestTime = System.currentTimeMillis();
            } else if ((flags & 0xd) == 13) {
                pointUploadRunning.compareAndSet(false, true);
                pointLastRequestTime = System.currentTimeMillis();
            } else if ((flags & 0x1e1) == 481) {
                noPointUploadRunning.compareAndSet(false, true);
                noPointLastRequestTime = System.currentTimeMillis();
            }
        }
    }
}
