package com.zendarel.uem;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Looper;
import android.os.Process;

import com.sun.net.httpserver.HttpServer;
import com.zendarel.uem.upload.TaskExecutor;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * Resets the agent's singletons between tests, marks the app as the foreground process, waits for
 * the agent's threads, and answers the collector's calls when no collector runs at moa.server.
 */
public final class UemTestSupport {
    private static final String[] SINGLETONS = {
            "util.PreferenceStore", "util.MainPreferences", "amberio.nps.npsevent.NpsEventStore",
            "comm.AgentController", "util.ReceiverManager", "upload.UploadScheduler", "upload.AlarmTrigger",
            "upload.UploadManager", "upload2.UploadManager", "statistics.page.PageManager"};
    private static HttpServer collector;

    public static void reset(Context app) throws Exception {
        for (String name : SINGLETONS) {
            java.lang.reflect.Field f = Class.forName("com.zendarel.uem." + name).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        java.lang.reflect.Field ids = com.zendarel.uem.util.UploadSettings.class.getDeclaredField("nbpIds");
        ids.setAccessible(true);
        ids.set(null, null);
        RunningAppProcessInfo info = new RunningAppProcessInfo(app.getPackageName(), Process.myPid(),
                new String[]{app.getPackageName()});
        info.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
    }

    /** Runs the main looper and the record queue until the condition holds (10 s at most). */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            TaskExecutor.getInstance().submit(new Runnable() { public void run() { } }).get();
            if (condition.call()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * The server stand-in when the build holds it; else a collector that accepts every call with
     * code 200, unless one already listens at moa.server.
     */
    public static void collector() throws Exception {
        if (System.getProperty("moa.server") == null) System.setProperty("moa.server", "http://127.0.0.1:18080");
        try {
            Class.forName("moa.server.StubServer").getMethod("start").invoke(null);
            return;
        } catch (ClassNotFoundException noStandIn) {
        }
        if (collector != null) return;
        try {
            collector = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(System.getProperty("moa.server")).getPort()), 0);
        } catch (Exception portInUse) {
            return;
        }
        collector.createContext("/", exchange -> {
            byte[] body = "{\"code\":200}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
        });
        collector.start();
    }
}
