package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Stand-in for SmartRefreshLayout 1.x: hears a pull-up load of more items. */
public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
