/*
 * Samples how many bytes the app has received, via TrafficStats, once a second. It turns the
 * change since the previous sample into a KB/s, MB/s or GB/s string for the subscriber.
 * lastTimeMillis and lastRxBytes carry state between samples, and stop() ends the emissions
 * started by startMonitoring.
 */
package com.zendarel.gsyvideoplayer.utils;

import android.content.Context;
import android.net.TrafficStats;

import com.zendarel.frame.log.Logs;

import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.Subscriber;

public class NetWorkSpeedUtils {

    /**
     * Used only to look up the app's uid.
     */
    private Context context;

    /**
     * Both start at 0, so the first sample divides total received KB by the current epoch
     * milliseconds, which usually rounds down to 0.
     */
    private long lastTimeMillis = 0;
    private long lastRxBytes = 0;
    private Subscription subscription;

    public NetWorkSpeedUtils(Context context) {
        this.context = context;
    }

    public void startMonitoring(Subscriber<String> observer) {
        // Emits a speed string every second; sampling runs on the Schedulers.io() scheduler and
        // delivery on the main thread. A second call replaces the held subscription, so stop()
        // ends only the latest.
        subscription = Observable.interval(1, TimeUnit.SECONDS).flatMap(new Func1<Long, Observable<String>>() {
            @Override
            public Observable<String> call(Long aLong) {
                return speedObservable(aLong);
            }

            public Observable<String> speedObservable(Long aLong) {
                return Observable.just(computeSpeed());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }


    public void stop() {
        // Safe to call repeatedly or before any start, because the held subscription is cleared
        // after unsubscribing.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /**
     * Received data of this app so far, in KB
     */
    private long getTotalRxBytes() {
        long rxBytes = 0;
        try {
            int uid = context.getApplicationInfo().uid;
            // UNSUPPORTED maps to 0. Other counts are divided by 1024 and truncated to whole KB,
            // and any exception leaves 0.
            rxBytes = TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getUidRxBytes(uid) / 1024);
        } catch (Exception e) {
        }
        return rxBytes;
    }

    /**
     * 网络速度
     *
     * @return 速度
     */
    private String computeSpeed() {
        String format = "";
        try {
            long thisRxByte = getTotalRxBytes();
            long nowTimeMillis = System.currentTimeMillis();
            // Gives KB per second. For example, 512 more KB over 1000 ms gives 512. Two samples in
            // the same millisecond divide by zero, and the exception is logged, "" is returned and
            // the previous sample is kept.
            long speed = (thisRxByte - lastRxBytes) * 1000 / (nowTimeMillis - lastTimeMillis);
            lastTimeMillis = nowTimeMillis;
            lastRxBytes = thisRxByte;
            format = formatSpeed(speed);
        } catch (Exception e) {
            Logs.logE(e);
        }
        return format;
    }

    /**
     * 格式化速度
     */
    private String formatSpeed(long speed) {
        String format = "";
        try {
            // Input is in KB/s, and larger units use whole-number division. For example, 2560
            // gives "2 MB/s". A negative rate, or one of 1024^3 or more, returns "".
            if (speed >= 0 && speed < 1024) {
                format = speed + " KB/s";
            } else if (speed >= 1024 && speed < 1024 * 1024) {
                format = Long.toString(speed / 1024) + " MB/s";
            } else if (speed >= 1024 * 1024 && speed < 1024 * 1024 * 1024) {
                format = Long.toString((speed / 1024 / 1024)) + " GB/s";
            }
        } catch (Exception e) {
            Logs.logE(e);
        }
        return format;
    }
}
