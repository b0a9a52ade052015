package com.zendarel.solution;

import android.app.Application;

import java.lang.reflect.Field;

import moa.server.StubServer;

import org.robolectric.RuntimeEnvironment;

/** Starts the server stand-in and registers this test's application with the solution service once. */
public final class SolutionTestSupport {

    public static Application register() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        if (ApplicationService.getService().getApplication() != app) {
            Field service = ApplicationService.class.getDeclaredField("mService");
            service.setAccessible(true);
            service.set(null, null);
            ApplicationService.getService().registerService(app, null);
        }
        return app;
    }
}
