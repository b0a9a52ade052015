package com.zendarel.uem.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zendarel.uem.UemTestSupport;
import com.zendarel.uem.amberio.nps.npsevent.NpsEventStore;
import com.zendarel.uem.statistics.event.EventAction;
import com.zendarel.uem.statistics.page.PageAgent;
import com.zendarel.uem.upload.UploadManager;
import com.zendarel.uem.util.PreferenceStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UploadRulesTest {
    private Application app;
    private NpsEventStore store;
    private PreferenceStore prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        UemTestSupport.reset(app);
        store = NpsEventStore.getInstance(app);
        prefs = PreferenceStore.getInstance(app);
    }

    @Test
    public void anUploadWaitsForTheDeviceRecordAndCarriesTheEventsUpToTheirTime() throws Exception {
        store.insertData(404, "{\"EID\":\"e1\"}");
        assertNull(UploadDataBuilder.buildUploadData(app, 13));
        String[] data = UploadDataBuilder.buildUploadData(app, 13);
        JSONObject json = new JSONObject(data[0]);
        assertEquals(prefs.getString("di", ""), json.getJSONObject("DevInfo").getString("DI"));
        assertEquals("e1", json.getJSONArray("Events").getJSONObject(0).getString("EID"));
        assertTrue(new JSONObject(data[1]).getLong("event_time") > 0);
    }

    @Test
    public void threeFailuresHoldRetriesForAnHour() {
        for (int i = 0; i < 3; i++) com.zendarel.uem.upload2.UploadManager.recordUploadFailure(app, 511);
        assertEquals(3, prefs.getInt("uploadFailedNumber_all"));
        UploadManager.retryFailedUpload(app);
        assertEquals(3, prefs.getInt("uploadFailedNumber_all"));
        prefs.putLong("lastQuestTime_all", System.currentTimeMillis() - 3700000L);
        UploadManager.retryFailedUpload(app);
        assertEquals(0, prefs.getInt("uploadFailedNumber_all"));
    }

    @Test
    public void collectorSwitchingOffStopsRecordingAndClearsAutoData() throws Exception {
        store.insertPage("{}", 81);
        new UploadConfigRequest(app, "http://unused", "KEY")
                .onSuccess("{\"code\":200,\"cycle\":0,\"nbp\":0}".getBytes(), null);
        assertEquals(0, prefs.getInt("data_upload_control", 1));
        assertEquals(0, store.countPages());
        EventAction.onEvent("e1", null, app);
        UemTestSupport.await(() -> true);
        assertEquals(0, store.countData(404));
    }

    @Test
    public void aPageIsStoredWithItsTimesOncePaused() throws Exception {
        PageAgent.onResume(app, "Home");
        assertEquals(0, store.countData(303));
        PageAgent.onPause(app);
        JSONObject page = new JSONObject(store.loadData(303).get(0));
        assertEquals("Home", page.getString("PN"));
        assertTrue(page.getLong("POT") >= page.getLong("PIT"));
    }
}
