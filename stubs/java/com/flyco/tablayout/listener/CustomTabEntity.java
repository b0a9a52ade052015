package com.flyco.tablayout.listener;

/** Stand-in for FlycoTabLayout (only an AndroidX build is served): one tab's title and icons. */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
