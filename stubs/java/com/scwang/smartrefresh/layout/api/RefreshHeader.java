package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/** Stand-in for SmartRefreshLayout 1.x: the view shown while pulling down, told of each step. */
public interface RefreshHeader {
    default View getView() { return null; }
    default SpinnerStyle getSpinnerStyle() { return SpinnerStyle.Translate; }
    default void setPrimaryColors(int... colors) { }
    default void onInitialized(RefreshKernel kernel, int height, int extendHeight) { }
    default void onHorizontalDrag(float percentX, int offsetX, int offsetMax) { }
    default void onPullingDown(float percent, int offset, int height, int extendHeight) { }
    default void onReleasing(float percent, int offset, int height, int extendHeight) { }
    default void onRefreshReleased(RefreshLayout layout, int height, int extendHeight) { }
    default void onStartAnimator(RefreshLayout layout, int height, int extendHeight) { }
    default int onFinish(RefreshLayout layout, boolean success) { return 0; }
    default boolean isSupportHorizontalDrag() { return false; }
    default void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) { }
}
