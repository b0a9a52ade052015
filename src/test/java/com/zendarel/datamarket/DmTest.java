package com.zendarel.datamarket;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zendarel.datamarket.util.SPUtil;

import java.time.Duration;
import java.util.concurrent.Callable;

import moa.server.StubServer;

/**
 * Starts the stand-in server, stores the account that the data market signs in with (as the app's login does),
 * and runs the main looper while the report server answers.
 */
public final class DmTest {

    public static void signedIn(Context context) throws Exception {
        StubServer.start();
        SPUtil.setStringSp(context, "ACC_USER_NAME_RAW", "zhangwei");
        SPUtil.setStringSp(context, "ACC_USER_PWD_RAW", "Zw#2026pass");
    }

    /** Runs the main looper (its clock 100 ms a step) until the condition holds (30 s at most). */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
