package cn.zenbevo.cmss.iflylib;

import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.zenbevo.cmss.cordova.CordovaViewActivity;
import cn.zenbevo.cmss.cordova.CordovaViewActivityTest;
import cn.zenbevo.cmss.lib.utils.permission.PermissionActivity;

import moa.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Reading a page's text aloud: the screen shows it, the service signs in to the speech service with the app's settings,
 * plays the speech of the whole text and posts its notification, and closing that ends both.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceBroadcastTest {

    @Test
    public void broadcastShowsTheTextAndItsNotificationCloseEndsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
        CordovaViewActivity page = CordovaViewActivityTest.open(StubServer.BASE.replace("127.0.0.1", "localhost") + "/doc.html");
        CordovaViewActivityTest.send(page, "CustomPlugin", "docBroadcast", "[{\"content\":\"明天上午九点开会\"}]");
        Robolectric.buildActivity(PermissionActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        VoiceBroadcastActivity screen = Robolectric.buildActivity(VoiceBroadcastActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertTrue(showsText(screen.getWindow().getDecorView(), "明天上午九点开会"));

        Intent start;
        do {
            start = shadowOf(app).getNextStartedService();
        } while (!VoiceBroadcastService.class.getName().equals(start.getComponent().getClassName()));
        AtomicInteger played = new AtomicInteger();
        ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, pcm, format) -> played.addAndGet(pcm.length);
        ShadowAudioTrack.addAudioDataListener(speaker);
        Robolectric.buildService(VoiceBroadcastService.class, start).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAudioTrack.removeAudioDataListener(speaker);
        assertEquals("8 characters of 240 ms, 16-bit at 16 kHz", 8 * 7680, played.get());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getNotification(100) != null);

        app.sendBroadcast(new Intent("com.example.musicplayer.close"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(manager).getNotification(100) == null);
        assertTrue(screen.isFinishing());
    }
}
