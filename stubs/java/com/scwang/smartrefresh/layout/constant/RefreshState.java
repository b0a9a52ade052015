package com.scwang.smartrefresh.layout.constant;

/** Stand-in for SmartRefreshLayout 1.x: the states a refresh goes through. */
public enum RefreshState {
    None, PullDownToRefresh, PullToUpLoad, PullDownCanceled, PullUpCanceled, ReleaseToRefresh, ReleaseToLoad,
    Refreshing, Loading, RefreshFinish, LoadFinish
}
