package com.zendarel.uem.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.zendarel.uem.UemTestSupport;
import com.zendarel.uem.receiver.ScreenReceiver;
import com.zendarel.uem.util.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgentEngineTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        UemTestSupport.reset(app);
        UemTestSupport.collector();
    }

    @Test
    public void startTakesTheCollectorSettingsAndListensToTheScreen() throws Exception {
        AgentEngine.startWithNopoint(app, "KEY", "CH");
        assertTrue(AgentController.getInstance().isServiceStarted());
        assertEquals("KEY", PreferenceStore.getInstance(app).getString("keyValue", ""));
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof ScreenReceiver));
        assertTrue(UemTestSupport.await(() -> PreferenceStore.getInstance(app).getInt("nbpMillis") > 0));
    }
}
