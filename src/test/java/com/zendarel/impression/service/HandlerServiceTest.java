package com.zendarel.impression.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.utils.WaterMarkUtil;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class HandlerServiceTest {

    private static void runStartedService(Application app) {
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<HandlerService> controller = Robolectric.buildService(HandlerService.class, started);
        controller.create().get().onHandleIntent(started);
    }

    @Test
    public void watermarkIsDrawnOnceAndItsFileRemembered() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        WaterMarkUtil.startCreateWaterMark(app, "zhangsan");
        runStartedService(app);
        String path = InstanceCache.getOrCreate(app, "file_main").getString("water_file");
        assertTrue(path, path.endsWith("img" + File.separator + "zhangsan.png"));
        assertTrue(new File(path).exists());

        // The same text again finds the image and stores its path again.
        WaterMarkUtil.startCreateWaterMark(app, "zhangsan");
        runStartedService(app);
        assertEquals(path, InstanceCache.getOrCreate(app, "file_main").getString("water_file"));
    }
}
