package com.zendarel.frame.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Starts activities and services by class, with optional extras.
 */
public class ActivityNavigator {

    private static Intent intent(Class<?> target, Context context, Bundle extras) {
        Intent intent = new Intent(context, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    public static void startActivity(Class<?> target, Context context) {
        startActivity(target, context, null);
    }

    /** From an Activity in its task; from any other context in a new task. */
    public static void startActivity(Class<?> target, Context context, Bundle extras) {
        Intent intent = intent(target, context, extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivity(Class<?> target, Fragment fragment) {
        startActivity(target, fragment, null);
    }

    public static void startActivity(Class<?> target, Fragment fragment, Bundle extras) {
        fragment.startActivity(intent(target, fragment.getActivity(), extras));
    }

    public static void startActivityNewTask(Class<?> target, Context context, Bundle extras) {
        Intent intent = intent(target, context, extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startActivityForResult(Class<?> target, Context context, Bundle extras, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent(target, context, extras), requestCode);
        } else {
            startActivityNewTask(target, context, extras);
        }
    }

    public static void startActivityForResult(Class<?> target, Fragment fragment, Bundle extras, int requestCode) {
        fragment.startActivityForResult(intent(target, fragment.getActivity(), extras), requestCode);
    }

    public static void startService(Context context, Class<?> target, Bundle extras) {
        context.startService(intent(target, context, extras));
    }

    /** Plays the closing transition after an activity finishes. */
    public static void applyResumeTransition(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
