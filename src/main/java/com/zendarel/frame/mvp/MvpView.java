package com.zendarel.frame.mvp;

import android.view.View;

/**
 * Base presenters inflate getLayoutId2(), then pass the inflated root to initView().
 */
public interface MvpView {

    int getLayoutId2();

    void initView(View root);
}
