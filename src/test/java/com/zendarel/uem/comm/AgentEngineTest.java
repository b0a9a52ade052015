package com.zendarel.uem.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.zendarel.uem.UemTestSupport;
import com.zendarel.uem.amberio.nps.npsevent.NpsEventStore;
import com.zendarel.uem.receiver.ScreenReceiver;
import com.zendarel.uem.statistics.event.EventAction;
import com.zendarel.uem.util.PreferenceStore;

import java.util.Collections;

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
        assertTrue(UemTestSupport.await(() -> PreferenceStore.getInstance(app).getInt("data_page_millis") > 0));
    }

    @Test
    public void eventsAreStoredAndUploadedOnceTheCountIsReached() throws Exception {
        AgentEngine.startWithNopoint(app, "KEY", "CH");
        UemTestSupport.await(() -> PreferenceStore.getInstance(app).getInt("data_page_millis") > 0);
        PreferenceStore.getInstance(app).putInt("data_event_count", 2);
        NpsEventStore store = NpsEventStore.getInstance(app);
        store.insertData(101, "{\"DI\":\"d1\"}");
        EventAction.onEvent("e1", Collections.singletonMap("k", "v"), app);
        assertTrue(UemTestSupport.await(() -> store.countData(404) == 1));
        EventAction.onEvent("e2", null, app);
        assertTrue(UemTestSupport.await(() -> store.countData(404) == 0
                && PreferenceStore.getInstance(app).getLong("lastQuestTime_point") > 0));
    }
}
