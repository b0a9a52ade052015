/*
 * Ties page tracking and the overlay view to the host app's activity lifecycle. On resume it
 * records the activity in AgentState, tags the decor view with its class names and opens a page in
 * PageTracker; on pause it ends that page and hides the overlay; on destroy it drops the stored
 * activity. A resumed activity whose intent data has a scheme starting with "amber." switches
 * overlay mode on, asks for the overlay permission, stores the link's token and clears the data so
 * the link is handled once.
 */
package com.zendarel.uem.amberio;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.zendarel.uem.amberio.circle.FloatView;
import com.zendarel.uem.amberio.nps.npspage.PageTracker;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public final void onActivityDestroyed(Activity activity) {
        // The identity check keeps a later activity current: if A resumes, then B resumes, then A
        // is destroyed, currentActivity stays B.
        if (AgentState.currentActivity == activity) {
            AgentState.currentActivity = null;
        }
    }

    public final void onActivityPaused(Activity activity) {
        if (!AgentState.agentEnabled) {
            return;
        }
        AmberUploader.mutedLog("onActivityPaused " + activity.getPackageName() + "." + activity.getClass().getSimpleName());
        try {
            if (activity != null)
                PageTracker.getInstance().endCurrentPage();
           // Overlay hiding runs only in overlay mode; exceptions from the page end or the overlay
           // are swallowed here so the host's pause is not interrupted.
           if(AgentState.overlayEnabled) {
               FloatView.getInstance(activity).hide();
               FloatView.getInstance(activity).hideOverlay();
           }
        } catch (Exception ignored) {
        }
    }

    public final void onActivityResumed(Activity activity) {
        if (!AgentState.agentEnabled) {
            return;
        }
        try {
            AgentState.currentActivity = activity;
            // When the circle is already showing, its dialog is reopened on the newly resumed
            // activity.
            if(FloatView.getInstance(activity).isCircleShow()) {
                FloatView.getInstance(activity).showCircleDiaog(activity);
            }

            activity.getWindow().getDecorView().setTag(100990721, activity.getClass().getName());
            activity.getWindow().getDecorView().setTag(100990722, activity.getClass().getSimpleName());
            AmberUploader.mutedLog("onActivityResumed " + activity.getPackageName() + "." + activity.getClass().getSimpleName());

            // The full class name serves as page name, title and component key at once, so two
            // instances of the same activity class report the same page.
            String componentKey = activity.getClass().getName();

            activity.getWindow().getDecorView().setTag(100990724, componentKey);
            if (activity != null)
                PageTracker.getInstance().onPageStart(activity.getApplicationContext(), activity.getClass().getName(), activity.getClass().getName(), componentKey);

            Intent intent =  activity.getIntent();
            // Each of the three early exits below (no intent, no data, scheme not starting with
            // "amber.") still creates and shows the overlay when overlay mode was switched on
            // earlier.
            if(intent == null){
                if (AgentState.overlayEnabled) {
                    FloatView.getInstance(activity).initView(activity);
                    FloatView.getInstance(activity).show();
                }
                return;
            }

            Uri uri = intent.getData();
            if(uri == null){
                if (AgentState.overlayEnabled) {
                    FloatView.getInstance(activity).initView(activity);
                    FloatView.getInstance(activity).show();
                }
                return;
            }

            String scheme = uri.getScheme();
            if(scheme == null || !scheme.startsWith("amber.")){
                if (AgentState.overlayEnabled) {
                    FloatView.getInstance(activity).initView(activity);
                    FloatView.getInstance(activity).show();
                }
                return;
            }

            // Set before the permission request, so overlay mode stays on even if the user denies
            // the permission or the request throws.
            AgentState.overlayEnabled = true;
            try {
                // Settings.canDrawOverlays only exists from API 23; below that no permission
                // screen is opened.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!Settings.canDrawOverlays(activity)) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            Intent intent2 = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                            intent2.setData(Uri.parse("package:" + activity.getPackageName()));
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent2);
                        }
                    }
                }
            }catch (Exception ex){
            }

            // The token falls back to an empty string when the query parameter is missing or when
            // reading it throws, as getQueryParameter does for opaque URIs.
            String token = "";
            try {
                token = uri.getQueryParameter("token");
                if(token == null){
                    token = "";
                }
            }catch (Exception ex){

            }
            // Only a mask is logged, never the token value itself.
            AmberUploader.mutedLog("token : " + (token.length() > 0 ? "***" : ""));
            AgentState.token = token;
            // Clearing the data makes later resumes of this activity take the uri == null exit, so
            // the link is not processed again.
            activity.getIntent().setData(null);

            if (AgentState.overlayEnabled) {
                FloatView.getInstance(activity).initView(activity);
                FloatView.getInstance(activity).show();
            }
        } catch (Exception ignored) {
        }
    }

    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public final void onActivityStarted(Activity activity) {
    }

    public final void onActivityStopped(Activity activity) {
    }
}
