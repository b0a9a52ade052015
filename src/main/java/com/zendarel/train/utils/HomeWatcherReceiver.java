/*
 * Turns system broadcasts into ScreenStateListener calls. A close-system-dialogs broadcast with
 * reason homekey calls onHomePressed, and one with reason recentapps calls onAppsPressed. Screen
 * on, user present and screen off each call their own method, and any other action is ignored.
 */
package com.zendarel.train.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听home按键广播
 */
public class HomeWatcherReceiver extends BroadcastReceiver {
    private static final String TAG = HomeWatcherReceiver.class.getSimpleName();
    private ScreenStateListener mScreenStateListener;

    /**
     * The extra key and reason values are compared exactly, with case.
     */
    final String SYSTEM_DIALOG_REASON_KEY = "reason";
    final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    public HomeWatcherReceiver(ScreenStateListener screenStateListener) {
        this.mScreenStateListener = screenStateListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the dialog branch checks the listener for null; the screen on, user present and
        // screen off branches call it directly, so a non-null listener is needed whenever those
        // actions can arrive.
        String action = intent.getAction();
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // A broadcast with no reason extra, or with a reason other than the two constants,
            // does nothing.
            if (reason != null) {
                if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                    // home
                    if (mScreenStateListener != null) {
                        mScreenStateListener.onHomePressed();
                    }
                } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                    // long home

                    if (mScreenStateListener != null) {
                        mScreenStateListener.onAppsPressed();
                    }
                }
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            //屏幕打开
            mScreenStateListener.onScreenOn();

        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            // 解锁
            mScreenStateListener.onUserPresent();

        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            //屏幕关闭
            mScreenStateListener.onScreenOff();
        }
    }

    /**
     * One callback per event the receiver handles; an implementation must provide all five.
     */
    public interface ScreenStateListener {
        void onHomePressed();

        void onAppsPressed();

        void onUserPresent();

        void onScreenOn();

        void onScreenOff();
    }
}
