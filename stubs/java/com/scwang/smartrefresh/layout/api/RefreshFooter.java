package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/** Stand-in for SmartRefreshLayout 1.x: the view shown while pulling up, told of each step. */
public interface RefreshFooter {
    default View getView() { return null; }
    default SpinnerStyle getSpinnerStyle() { return SpinnerStyle.Translate; }
    default int onFinish(RefreshLayout layout, boolean success) { return 0; }
    default void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) { }
}
