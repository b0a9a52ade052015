package com.zendarel.impression.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zendarel.frame.util.InstanceCache;
import com.zendarel.solution.SolutionTestSupport;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoginMonitorServiceTest {

    @Test
    public void staleLoginIsCheckedAgainWhileTheAppIsInFront() throws Exception {
        Application app = SolutionTestSupport.register();
        InstanceCache prefs = InstanceCache.getOrCreate(app, "file_main");
        prefs.putString("ACC_USER_NAME_RAW", "zhangwei");
        prefs.putString("ACC_USER_PWD_RAW", "Zw#2026pass");
        long stale = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(11);
        prefs.putLong("KEY_LOGIN_TIME", stale);
        Robolectric.buildActivity(Activity.class).setup();

        LoginMonitorService.launch(app);
        Intent started = shadowOf(app).getNextStartedService();
        while (!LoginMonitorService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(LoginMonitorService.class, started).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        for (int i = 0; i < 100 && prefs.getLong("KEY_LOGIN_TIME", 0) == stale; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(prefs.getLong("KEY_LOGIN_TIME", 0) > stale);
    }
}
