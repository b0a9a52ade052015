/*
 * RxJava 1 helpers for threading and retries. applySchedulers returns one shared transformer, used
 * with compose, that subscribes on the io scheduler and delivers on the Android main thread.
 * getRetryFunc gives a function for retryWhen, built reflectively from a caller's class or falling
 * back to a default that never retries.
 */
package cn.zenbevo.cmss.lib.utils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.Observable;
import rx.schedulers.Schedulers;

public class RxHelper {

    private RxHelper(){

    }

    /**
     * Raw type so one instance serves every element type; the cast in applySchedulers only
     * relabels it, since it never touches elements.
     */
    static Observable.Transformer schedulersTransformer = new Observable.Transformer() {
        @Override public Object call(Object observable) {
            return ((Observable)observable).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    };

    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return (Observable.Transformer<T, T>) schedulersTransformer;
    }

    public static Func1<Observable<? extends Throwable>, Observable<?>> getRetryFunc(
            Class<?> retryFunc){
        Func1<Observable<? extends Throwable>, Observable<?>>func;
        if(retryFunc==null){
            func = defaultRetryFunc();
        }
        else{
            try {
                // The class needs an accessible no-argument constructor; if it can't be
                // instantiated the default is used instead.
                func = (Func1<Observable<? extends Throwable>, Observable<?>>) retryFunc.newInstance

                        ();
            } catch (InstantiationException | IllegalAccessException e) {
                func = defaultRetryFunc();
            }
        }
        return func;
    }
    private static Func1<Observable<? extends Throwable>, Observable<?>> defaultRetryFunc(){
        return new Func1<Observable<? extends Throwable>, Observable<?>>() {
            @Override
            public Observable<?> call(Observable<? extends Throwable> notifications) {
                // Each notification Throwable is passed unchanged to Observable.error.
                return notifications.flatMap(new Func1<Throwable, Observable<?>>() {
                    @Override
                    public Observable<?> call(Throwable o) {
                        // Turning each error into Observable.error makes retryWhen end the stream
                        // with that same error, so the first failure is never retried.
                        return Observable.error(o);
                    }
                });
            }
        };
    }
}
