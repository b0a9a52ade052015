package cordova.chat;

import static cn.zenbevo.cmss.cordova.CordovaViewActivityTest.open;
import static cn.zenbevo.cmss.cordova.CordovaViewActivityTest.send;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.zenbevo.cmss.cordova.CordovaViewActivity;

import moa.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat plug-in's call that sends the app to the background. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Test
    public void bringAppToBackMovesTheTaskBack() throws Exception {
        CordovaViewActivity screen = open(StubServer.BASE.replace("127.0.0.1", "localhost") + "/chat.html");
        send(screen, "Chat", "bringAppToBack", "[]");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(screen).isTaskMovedToBack());
        assertTrue(!screen.isFinishing());
    }
}
