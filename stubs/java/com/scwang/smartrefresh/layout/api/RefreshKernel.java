package com.scwang.smartrefresh.layout.api;

/** Stand-in for SmartRefreshLayout 1.x: what a header may ask of its layout. */
public interface RefreshKernel {
    RefreshKernel requestDrawBackgoundForHeader(int backgroundColor);
}
