package com.zendarel.frame.mvp;

import android.view.View;

/**
 * Base presenters inflate getLayoutId(), then pass the inflated root to initView().
 */
public interface MvpView {

    int getLayoutId();

    void initView(View root);
}
