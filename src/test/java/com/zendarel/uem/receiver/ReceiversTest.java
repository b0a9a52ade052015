package com.zendarel.uem.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.zendarel.uem.UemTestSupport;
import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.amberio.nps.npsevent.NpsEventStore;
import com.zendarel.uem.comm.AgentController;
import com.zendarel.uem.statistics.event.EventAction;
import com.zendarel.uem.util.PreferenceStore;
import com.zendarel.uem.util.ReceiverManager;
import com.zendarel.uem.util.UploadSettings;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private Application app;
    private PreferenceStore prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        UemTestSupport.reset(app);
        prefs = PreferenceStore.getInstance(app);
    }

    @Test
    public void heartbeatOpensTheSessionAndRearmsTheAlarm() throws Exception {
        ReceiverManager.getInstance().registerReceivers(app);
        app.sendBroadcast(new Intent(AmberUploader.joinWithUnderscore(HeartbeatReceiver.actionPrefix, app.getPackageName())));
        assertTrue(UemTestSupport.await(() -> prefs.getInt("opened", 0) == 1));
        assertTrue(prefs.getLong("AppOpenTime") > 0);
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void screenOffRecordsTheSessionSpan() throws Exception {
        prefs.putInt("opened", 1);
        prefs.putLong("AppOpenTime", 1000L);
        ReceiverManager.getInstance().registerScreenReceiver(app);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(UemTestSupport.await(() -> prefs.getInt("opened", 1) == 0));
        List<String> spans = NpsEventStore.getInstance(app).loadData(202);
        assertEquals(2, spans.size());
        assertEquals(1000L, new JSONObject(spans.get(0)).getLong("AOT"));
    }

    @Test
    public void mainProcessReceiverTakesSettingsAndSession() throws Exception {
        Intent settings = new Intent("com.zendarel.uem.noti_to_main_" + app.getPackageName());
        settings.putExtra("data_int", 303);
        settings.putExtra("data_int2", new int[]{0, 1, 1, 1, 30, 1, 2, 20, 1});
        settings.putExtra("nps_ids_int", "[{\"ID\":\"P1\"}]");
        app.sendBroadcast(settings);
        Intent session = new Intent("com.zendarel.uem.noti_to_main_" + app.getPackageName());
        session.putExtra("data_int", 404);
        session.putExtra("data_int2", "S42");
        app.sendBroadcast(session);
        UemTestSupport.await(() -> true);
        UploadSettings settingsNow = new UploadSettings();
        assertEquals(0, settingsNow.getUploadControl(app));
        assertEquals(2, settingsNow.getNbp(app));
        assertTrue(settingsNow.getNbpIds(app).contains("P1"));
        assertEquals("S42", AgentController.getInstance().sessionId);
    }

    @Test
    public void storedEventsReachingTheCountAreUploadedThroughTheRemoteReceiver() throws Exception {
        UemTestSupport.collector();
        prefs.putString("keyValue", "KEY");
        prefs.putInt("data_event_count", 2);
        NpsEventStore store = NpsEventStore.getInstance(app);
        store.insertData(101, "{\"DI\":\"d1\"}");
        ReceiverManager.getInstance().registerReceivers(app);
        EventAction.onEvent("e1", Collections.singletonMap("k", "v"), app);
        assertTrue(UemTestSupport.await(() -> store.countData(404) == 1));
        EventAction.onEvent("e2", null, app);
        assertTrue(UemTestSupport.await(() -> store.countData(404) == 0 && prefs.getLong("lastQuestTime_point") > 0));
        assertEquals(0, prefs.getInt("uploadFailedNumber_point"));
    }
}
