/*
 * Base for objects that act as an MvpView and get Android resources from the ResourceProvider
 * given to the constructor.
 */
package com.zendarel.frame.mvp;

import android.content.res.Resources;

public abstract class BasePresenter2<T extends ResourceProvider> implements MvpView {

    protected T resourceProvider;

    public BasePresenter2(T resourceProvider) {
        this.resourceProvider = resourceProvider;
    }

    public Resources getResources() {
        return resourceProvider.provideResources();
    }

}
