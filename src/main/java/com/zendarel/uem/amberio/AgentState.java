/*
 * Holds the agent's process-wide mutable state as static fields, read and written by the lifecycle
 * tracker and the instrumentation hooks.
 */
package com.zendarel.uem.amberio;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.ArrayList;

public final class AgentState {
    public static boolean agentEnabled;
    public static boolean overlayEnabled;
    public static String token;
    public static ArrayList bitmapCache;
    public static Bitmap floatBitmap;
    public static ArrayList eventQueue;
    public static ArrayList clickQueue;
    public static ArrayList pageQueue;
    public static String currentPage;
    public static Activity currentActivity;


    static {
        // Everything starts switched off with an empty token and empty queues; bitmapCache and
        // floatBitmap are left null.
        AgentState.agentEnabled = false;
        AgentState.overlayEnabled = false;
        AgentState.token = "";
        AgentState.eventQueue = new ArrayList();
        AgentState.clickQueue = new ArrayList();
        AgentState.pageQueue = new ArrayList();
        AgentState.currentPage = null;
        AgentState.currentActivity = null;

    }

}
