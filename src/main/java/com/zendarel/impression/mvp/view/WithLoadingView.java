package com.zendarel.impression.mvp.view;

import android.content.Context;

import com.zendarel.frame.mvp.MvpView;

/** Base of the screen views that are built with their context. */
public abstract class WithLoadingView implements MvpView {
    protected final Context context;

    public WithLoadingView(Context context) {
        this.context = context;
    }
}
