/*
 * Computes and clears the app's cache off the main thread and hands the result to the caller as a
 * formatted size string. Each public method returns null when no Context was given. Otherwise it
 * returns a cold Observable that runs its private worker on the io scheduler, formats the emitted
 * long with FileUtils.formetFileSizeMG and delivers it on the Android main thread.
 */
package com.zendarel.impression.mvp.model.me;

import android.content.Context;

import com.zendarel.impression.utils.FileUtils;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * <p>query cache</p>
 */
public class MeModel {
    /**
     * Used by both workers; a null value makes both public methods return null instead of an
     * Observable.
     */
    private Context mContext;

    public MeModel(Context context) {
        mContext = context;
    }

    /**
     * get cache size
     */
    public Observable<String> getCacheSize() {
        return mContext == null
                ? null
                : Observable.<Long>create(emitter -> queryCacheSize(emitter), Emitter.BackpressureMode.NONE)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(FileUtils::formetFileSizeMG)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Caculate cache size and push to subscriber
     */
    private void queryCacheSize(Emitter emitter) {
        long cacheSize = 0L;
        try {
            cacheSize = FileUtils.getCacheSizeAll(mContext);
        } catch (Exception e) {
            emitter.onError(e);
        }
        emitter.onNext(cacheSize);
        emitter.onCompleted();
    }

    /**
     * clear cache
     */
    public Observable<String> clearCache() {
        return mContext == null
                ? null
                : Observable.create(emitter -> clearCacheData(emitter), Emitter.BackpressureMode.NONE)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new Func1<Object, String>() {
                    public String formatCacheSize(Long size) {
                        return FileUtils.formetFileSizeMG(size);
                    }
                    @Override
                    public String call(Object source) {
                        // The raw Emitter makes this stream carry Object, so the value is cast
                        // back to Long; this holds as long as clearCacheData emits only the boxed
                        // long from FileUtils.clearTrainCacheAndData.
                        return formatCacheSize((Long) source);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }


    private void clearCacheData(Emitter emitter) {
        long cachedSize = 0L;

        try {
            // clear
            cachedSize = FileUtils.clearTrainCacheAndData(mContext);
        } catch (Exception e) {
            emitter.onError(e);
        }
        // return cachesize
        emitter.onNext(cachedSize);
        emitter.onCompleted();
    }
}
