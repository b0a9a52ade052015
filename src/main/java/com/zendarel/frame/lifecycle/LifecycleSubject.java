package com.zendarel.frame.lifecycle;

import rx.subjects.BehaviorSubject;

/**
 * Carries a presenter's lifecycle events; requests bound to it end on the event they wait for.
 */
public class LifecycleSubject {
    private final BehaviorSubject<LifecycleState> subject = BehaviorSubject.create();

    public void emit(LifecycleState state) {
        subject.onNext(state);
    }

    public BehaviorSubject<LifecycleState> getSubject() {
        return subject;
    }
}
