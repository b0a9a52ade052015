package com.zendarel.frame.lifecycle;

/**
 * The lifecycle events a presenter emits through its LifecycleSubject.
 */
public enum LifecycleState {
    CREATE, RESUME, PAUSE, STOP, DESTROY
}
