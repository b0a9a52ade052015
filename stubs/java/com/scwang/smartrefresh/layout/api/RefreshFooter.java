package com.scwang.smartrefresh.layout.api;

/** Stand-in for SmartRefreshLayout 1.x: the view shown while pulling up. */
public interface RefreshFooter {
}
