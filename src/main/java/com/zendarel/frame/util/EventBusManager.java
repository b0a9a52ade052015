package com.zendarel.frame.util;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The app's event bus: post() hands an event to every subscriber of toObservable().
 */
public class EventBusManager {
    private static final EventBusManager INSTANCE = new EventBusManager();
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static EventBusManager getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public Observable<Object> toObservable() {
        return bus;
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return bus.ofType(type);
    }
}
