/*
 * Detects at class-load time which optional UI classes are on the classpath and offers type tests
 * that consult those results before using instanceof. Each flag starts true and is cleared only
 * when loading its class fails; the is* methods return false whenever that class was not found.
 */
package com.zendarel.uem.amberio;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

public final class LibraryChecks {
    private static boolean appCompatSpinnerAvailable;
    private static boolean recyclerViewAvailable;
    private static boolean viewPagerAvailable;
    private static boolean appCompatDialogAvailable;
    private static boolean webViewAvailable;


    static {
        LibraryChecks.recyclerViewAvailable = true;
        LibraryChecks.viewPagerAvailable = true;
        LibraryChecks.appCompatDialogAvailable = true;
        LibraryChecks.webViewAvailable = true;
        LibraryChecks.appCompatSpinnerAvailable = true;


        // Class.forName throws ClassNotFoundException when the support library is absent, which
        // turns the matching flag off.
        try {
            Class.forName("android.support.v7.widget.RecyclerView");
        } catch (ClassNotFoundException ignored) {
            LibraryChecks.recyclerViewAvailable = false;
        }

        try {
            Class.forName("android.support.v4.view.ViewPager");
        } catch (ClassNotFoundException ignored) {
            LibraryChecks.viewPagerAvailable = false;
        }

        try {
            Class.forName("com.tencent.smtt.sdk.WebView");
        } catch (ClassNotFoundException webX5View) {

        }

        try {
            Class.forName("android.webkit.WebView");
        } catch (ClassNotFoundException ignored) {
            LibraryChecks.webViewAvailable = false;
        }

        // These later probes catch Throwable rather than ClassNotFoundException, so a linkage
        // error while loading AlertDialog or AppCompatSpinner also clears its flag.
        try {
            Class.forName("android.support.v7.app.AlertDialog");
        } catch (Throwable ignored) {
            LibraryChecks.appCompatDialogAvailable = false;
        }
        try {
            Class.forName("android.support.v4.app.Fragment");
        } catch (Throwable ignored) {

        }

        try {
            Class.forName("android.support.v7.view.d");
        } catch (Throwable ignored) {

        }

        try {
            Class.forName("android.support.v7.widget.AppCompatSpinner");
        } catch (Throwable ignored) {
            LibraryChecks.appCompatSpinnerAvailable = false;
        }

    }


    public static boolean isDisabled() {
        return false;
    }

    public static boolean isRecyclerView(Object view) {
        // && short-circuits, so the instanceof against the support class is evaluated only when
        // that class was found; the same pattern holds for every check below, and a null argument
        // yields false.
        return LibraryChecks.recyclerViewAvailable && view instanceof RecyclerView;
    }

    public static boolean isViewPager(Object view) {
        return LibraryChecks.viewPagerAvailable && view instanceof ViewPager;
    }

    public static boolean isAppCompatDialog(Object dialog) {
        return LibraryChecks.appCompatDialogAvailable && dialog instanceof android.support.v7.app.AlertDialog;
    }

    public static boolean isWebView(Object view) {
        return LibraryChecks.webViewAvailable && view instanceof WebView;
    }

    public static boolean isAppCompatSpinner(Object view) {
        return LibraryChecks.appCompatSpinnerAvailable && view instanceof AppCompatSpinner;
    }
}
