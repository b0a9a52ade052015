/*
 * Counts activity lifecycle events in static fields that every instance shares, and reports the
 * app as in the foreground while more resumes than pauses have been seen.
 */
package com.zendarel.impression;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityCounter implements Application.ActivityLifecycleCallbacks {
    private static int startedCount;
    private static int stoppedCount;
    private static int resumedCount;
    private static int pausedCount;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount ++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedCount ++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        pausedCount ++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        stoppedCount ++;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Switching from A to B, A pauses and then B resumes, so resumed/paused go 1/0, 1/1, 2/1:
     * briefly false, true again once B resumes, and false after the last pause.
     */
    public static boolean isInForeground() {
        return resumedCount > pausedCount;
    }
}
