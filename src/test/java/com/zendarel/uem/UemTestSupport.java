package com.zendarel.uem;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Looper;
import android.os.Process;

import com.zendarel.uem.upload.TaskExecutor;

import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * Resets the agent's singletons between tests, marks the app as the foreground process, waits for
 * the agent's threads, and starts the collector (the back ends' stand-in).
 */
public final class UemTestSupport {
    private static final String[] SINGLETONS = {
            "util.PreferenceStore", "util.MainPreferences", "amberio.nps.npsevent.NpsEventStore",
            "comm.AgentController", "util.ReceiverManager", "upload.UploadScheduler", "upload.AlarmTrigger",
            "upload.UploadManager", "upload2.UploadManager", "statistics.page.PageManager", "upload.TaskExecutor", "upload.RequestDispatcher"};

    public static void reset(Context app) throws Exception {
        // The application's own start of the agent asks the collector for its settings: let the answers land first.
        java.lang.reflect.Field requests = com.zendarel.uem.upload.RequestDispatcher.class.getDeclaredField("executor");
        requests.setAccessible(true);
        java.util.concurrent.ExecutorService pending = (java.util.concurrent.ExecutorService) requests.get(com.zendarel.uem.upload.RequestDispatcher.getInstance());
        pending.shutdown();
        pending.awaitTermination(10, java.util.concurrent.TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // ... and forget the receivers it registered (not the manifest's), as the reset singletons do.
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : new java.util.ArrayList<>(shadowOf((android.app.Application) app).getRegisteredReceivers())) {
            String name = w.getBroadcastReceiver().getClass().getName();
            if (name.startsWith("com.zendarel.uem.") && !name.endsWith(".MainProcessReceiver")) app.unregisterReceiver(w.getBroadcastReceiver());
        }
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

    /** The events (EID, EKV...) that the collector stand-in has taken: its uploads, as the agent encrypts them with the day's key. */
    public static java.util.List<com.google.gson.JsonObject> uploadedEvents() throws Exception {
        String key = com.zendarel.uem.util.config.AmberConfigReader.readconfig(com.zendarel.uem.util.DateTimeUtils.getCurrentDate());
        javax.crypto.Cipher aes = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key.substring(0, 16).getBytes(), "AES"));
        java.util.List<com.google.gson.JsonObject> events = new java.util.ArrayList<>();
        for (com.google.gson.JsonObject r : moa.server.Stored.list("uploads", new java.util.HashMap<>())) {
            java.util.zip.Inflater inflater = new java.util.zip.Inflater();
            inflater.setInput(aes.doFinal(java.util.HexFormat.of().parseHex(r.get("data").getAsString())));
            java.io.ByteArrayOutputStream json = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            while (!inflater.finished()) json.write(buffer, 0, inflater.inflate(buffer));
            com.google.gson.JsonObject upload = new com.google.gson.JsonParser().parse(json.toString("UTF-8")).getAsJsonObject();
            if (upload.has("Events")) for (com.google.gson.JsonElement e : upload.getAsJsonArray("Events")) events.add(e.getAsJsonObject());
        }
        return events;
    }

    /** The collector: the back ends' stand-in (stubs/server). */
    public static void collector() throws Exception {
        moa.server.StubServer.start();
    }
}
