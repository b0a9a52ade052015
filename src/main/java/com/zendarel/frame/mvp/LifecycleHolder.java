/*
 * Holds a LifecycleSubject for subclasses; the no-argument constructor leaves it null.
 */
package com.zendarel.frame.mvp;

import com.zendarel.frame.lifecycle.LifecycleSubject;

public class LifecycleHolder {
    protected LifecycleSubject lifecycle;

    public LifecycleHolder(LifecycleSubject myHolder) {
        lifecycle = myHolder;
    }

    public LifecycleHolder() {
    }
}
