package com.solution;

import android.app.Activity;
import android.content.Context;

import com.solution.interf.OnSolutionLaunchInterface;
import com.solution.interf.OnSolutionPermitInterface;
import com.zendarel.solution.ApplicationService;

/** The host's way into the solution module: open its pages, ask for its permits, sign out of it. */
public final class Solution {

    private Solution() {
    }

    /** Signs in to the module with the listener's parameters, then opens its target page. */
    public static void launchSolutionPage(Activity activity, OnSolutionLaunchInterface listener) {
        ApplicationService.getService().launchSolution(activity, listener);
    }

    /**
     * Asks which of the listener's paths the signed-in user may open; each answer reaches onPermit. The grants are
     * the ones the module's sign-in saves (the host gives no list of its own).
     */
    public static void checkPermission(OnSolutionPermitInterface listener) {
        ApplicationService.getService().getSolutionPermit(null, listener);
    }

    /** Forgets the module's signed-in user. */
    public static void clearLoginState(Context context) {
        ApplicationService.getService().saveUserInfo(null);
    }
}
