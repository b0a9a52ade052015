/*
 * Static entry points that instrumented app code calls from listeners, click handlers, fragment
 * callbacks and WebView setup. Each hook checks AgentState.agentEnabled and forwards the view,
 * fragment or dialog to a collection tracker, with most calls wrapped so tracker exceptions are
 * swallowed. performClick, performLongClick and setupWebView share a 500 ms window, kept in
 * separate timestamps, that limits how often reporting or WebView instrumentation happens;
 * registerActivityLifecycleCallbacks wires up page tracking.
 */
package com.zendarel.uem.amberio;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.SeekBar;

import com.zendarel.uem.amberio.collection.CheckedClickTracker;
import com.zendarel.uem.amberio.collection.ClickReporter;
import com.zendarel.uem.amberio.collection.FragmentTracker;
import com.zendarel.uem.amberio.collection.ViewClickTracker;
import com.zendarel.uem.amberio.collection.WebViewInterface;

public class UEMAgent {

    /**
     * Timestamp of the last reported performClick; updated only when a call falls outside the
     * window.
     */
    private static long lastperformClickTime = 0L;

    public static void addRecyclerViewClick(RecyclerView.ViewHolder holder) {
        if (!AgentState.agentEnabled) {
            return;
        }
        try {
            ViewClickTracker.bindHolderClick(holder);
        } catch (Exception ignored) {
        }
    }

    public static void onCheckedChanged(Object sender, CompoundButton btn, boolean check) {
        if (!AgentState.agentEnabled) {
            return;
        }
        try {
            CheckedClickTracker.trackCheckedClick(btn);
        } catch (Exception ignored) {
        }
    }

    public static void onCheckedChanged(Object sender, RadioGroup group, int checked) {
        if (!AgentState.agentEnabled) {
            return;
        }
        try {
            // Maps the checked id back to its button; a view that is not a CompoundButton throws
            // ClassCastException, which is swallowed.
            CompoundButton btn = (CompoundButton) group.findViewById(checked);
            CheckedClickTracker.trackCheckedClick(btn);
        } catch (Exception ignored) {
        }
    }

    public static void onChildClick(Object sender, ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
    }

    public static void onClick(View view) {
        if (AgentState.agentEnabled) {
            // Unlike most hooks, onClick(View) has no try block, so an exception from the reporter
            // reaches the caller.
            ClickReporter.reportRecyclerClick(view);
        }
    }

    public static void onClick(Object dialog, DialogInterface witch, int which) {
        if (!AgentState.agentEnabled) {
            return;
        }
        try {
            ((Dialog) witch).findViewById(which);
            // Framework and AppCompat AlertDialogs are checked separately; the AppCompat test goes
            // through LibraryChecks so it is skipped when that class is absent, and other dialog
            // types report nothing.
            if (witch instanceof AlertDialog) {
                ClickReporter.reportRecyclerClick(((AlertDialog) witch).getButton(which));
            } else if (LibraryChecks.isAppCompatDialog(witch)) {
                ClickReporter.reportRecyclerClick(((android.support.v7.app.AlertDialog) witch).getButton(which));
            }
        } catch (Exception ignored) {
        }
    }

    public static void onContextItemSelected(Object fragment, MenuItem item) {
    }

    public static void onFragmentHiddenChanged(Object android_support_v4_app_Fragment, boolean flag) {
        if (!AgentState.agentEnabled) {
            return;
        }
        try {
            // A hidden fragment is treated as not visible to the user, so the flag is inverted
            // before reusing the visibility path.
            UEMAgent.setFragmentUserVisibleHint(android_support_v4_app_Fragment, !flag);
        } catch (Exception ignored) {
        }
    }

    public static void onFragmentPause(Object android_support_v4_app_Fragment) {
        if (!AgentState.agentEnabled) {
            return;
        }
        try {
            FragmentTracker.onFragmentVisible(android_support_v4_app_Fragment);
        } catch (Exception ignored) {
        }
    }

    public static void onFragmentResume(Object android_support_v4_app_Fragment) {
        if (!AgentState.agentEnabled) {
            return;
        }
        try {
            FragmentTracker.initFragment(android_support_v4_app_Fragment);
        } catch (Exception ignored) {
        }
    }

    public static void onGroupClick(Object sender, ExpandableListView parent, View v, int groupPosition, long id) {
    }

    public static void onItemClick(Object sender, AdapterView<?> parent, View view, int position, long id) {
        if (!AgentState.agentEnabled) {
            return;
        }
        try {
            ViewClickTracker.trackViewClick(view);

        } catch (Exception ignored) {
        }
    }

    public static void onItemLongClick(Object sender, AdapterView<?> parent, View view, int position, long lid) {
        if (!AgentState.agentEnabled) {
            return;
        }
        try {
            ViewClickTracker.reportClick(view);
        } catch (Exception ignored) {
        }
    }

    public static void onItemSelected(Object sender, AdapterView<?> parent, View view, int position, long id) {
        if (!AgentState.agentEnabled) {
            return;
        }
        try {
            ViewClickTracker.reportClickDirect(view);
        } catch (Exception ignored) {
        }
    }

    public static void onLongClick(View view) {
        if (AgentState.agentEnabled) {
            ClickReporter.reportRecyclerClick(view);
        }
    }

    public static void onRatingChanged(Object sender, RatingBar ratingBar, float rating, boolean fromUser) {
        if (!AgentState.agentEnabled) {
            return;
        }
        try {
            CheckedClickTracker.trackRatingClick(ratingBar);
        } catch (Exception ignored) {
        }
    }

    public static void onStopTrackingTouch(Object sender, SeekBar seekBar) {
        if (AgentState.agentEnabled) {
            ClickReporter.reportRecyclerClick(seekBar);
        }
    }

    public static boolean performClick(View view) {
        long currentTime = System.currentTimeMillis();
        // With calls at 0, 300 and 600 ms only the first and third report, since 300 - 0 is under
        // 500 while 600 - 0 is not; the timestamp moves even when the agent is disabled.
        boolean report = currentTime - lastperformClickTime >= ITEM_INTERVAL;
        if (report)
            lastperformClickTime = currentTime;

        if (view != null && view instanceof View) {
            // The click itself runs even when throttled or disabled; only reporting is limited,
            // and the method returns true in every case.
            view.performClick();
            try {
                if (report && AgentState.agentEnabled) {
                    ClickReporter.reportRecyclerClick(view);

                }
            } catch (Exception ignored) {
            }
        }
        return true;
    }

    // Minimum time in milliseconds between two reported calls (or two instrumented WebViews)
    private static final int ITEM_INTERVAL = 500;

    /**
     * A separate timestamp, so long clicks are throttled independently of plain clicks.
     */
    private static long lastperformLongClickTime = 0L;

    public static boolean performLongClick(View view) {
        long currentTime = System.currentTimeMillis();
        boolean report = currentTime - lastperformLongClickTime >= ITEM_INTERVAL;
        if (report)
            lastperformLongClickTime = currentTime;


        if (view != null && view instanceof View) {
            view.performLongClick();
            try {
                if (report && AgentState.agentEnabled) {
                    ClickReporter.reportRecyclerClick(view);
                }
            } catch (Exception ignored) {
            }
        }
        return true;
    }

    public static void registerActivityLifecycleCallbacks(Application application) {
        int currentSdk = Build.VERSION.SDK_INT;
        // Application.registerActivityLifecycleCallbacks exists from API 14; on older devices no
        // lifecycle tracking is installed.
        if (currentSdk >= 14) {
            application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        }
    }

    public static void setFragmentUserVisibleHint(Object android_support_v4_app_Fragment, boolean isVisibleToUser) {
        if (!AgentState.agentEnabled) {
            return;
        }
        try {
            FragmentTracker.updateFragmentVisibility(android_support_v4_app_Fragment, isVisibleToUser);
        } catch (Exception ignored) {
        }
    }

    private static long lastWebViewTime = 0L;

    public static void setupWebView(WebView webview, WebChromeClient webChromeClient) {
        try {
            long currentTime = System.currentTimeMillis();
            // For two WebViews set up 200 ms apart, the second still gets its WebChromeClient but
            // no JavaScript bridge or user-agent change.
            boolean instrument = currentTime - lastWebViewTime >= ITEM_INTERVAL;
            if (instrument)
                lastWebViewTime = currentTime;

            if (webview != null && webview instanceof WebView) {

                if (webChromeClient != null && webChromeClient instanceof WebChromeClient) {
                    webview.setWebChromeClient(webChromeClient);
                }
                // Instrumentation enables JavaScript, appends to the user agent and exposes a
                // WebViewInterface to page scripts under the name AMBER_APP_JS_Bridge.
                if (instrument && AgentState.agentEnabled) {
                    webview.getSettings().setJavaScriptEnabled(true);
                    AmberUploader.appendUserAgent(webview);
                    webview.addJavascriptInterface(new WebViewInterface(webview.getContext()), "AMBER_APP_JS_Bridge");
                }
            }
        } catch (Exception ignored) {
        }
    }
}
