package com.zendarel.train.rules;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zendarel.train.utils.HomeWatcherReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The exam screen's receiver: the home key, the recent-apps key and the screen turning off are told apart. */
@RunWith(RobolectricTestRunner.class)
public class HomeWatcherReceiverTest {

    @Test
    public void keysAndScreenEventsReachTheExam() {
        final StringBuilder heard = new StringBuilder();
        HomeWatcherReceiver receiver = new HomeWatcherReceiver(new HomeWatcherReceiver.ScreenStateListener() {
            public void onHomePressed() { heard.append("home "); }
            public void onAppsPressed() { heard.append("apps "); }
            public void onUserPresent() { heard.append("present "); }
            public void onScreenOn() { heard.append("on "); }
            public void onScreenOff() { heard.append("off "); }
        });
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals("home apps off ", heard.toString());
    }
}
