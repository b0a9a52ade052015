package com.zendarel.uem.config;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zendarel.uem.UemTestSupport;
import com.zendarel.uem.amberio.nps.npsevent.NpsEventStore;
import com.zendarel.uem.comm.AgentEngine;
import com.zendarel.uem.statistics.deeplink.DeepLinkAgent;
import com.zendarel.uem.upload.UploadManager;
import com.zendarel.uem.util.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The agent against the collector's stand-in (stubs/server): the device request and an upload. */
@RunWith(RobolectricTestRunner.class)
public class CollectorServerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        UemTestSupport.reset(app);
        UemTestSupport.collector();
        AgentEngine.startWithNopoint(app, "KEY", "CH");
        assertTrue(UemTestSupport.await(() -> PreferenceStore.getInstance(app).getInt("nbpMillis") > 0));
    }

    /** A deep link opens the app with the device id (sid) that the collector registered for it. */
    @Test
    public void deepLinkOpensWithTheSidTheCollectorGave() throws Exception {
        DeepLinkAgent.openApp(app, "moa", "p1", "http://biz.example/", "ja");
        Intent[] opened = new Intent[1];
        assertTrue(UemTestSupport.await(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertTrue(opened[0].getDataString(), opened[0].getData().getQueryParameter("DLSI").startsWith("SID"));
    }

    /** Recorded events go to the collector, which takes them; then they leave the local store. */
    @Test
    public void uploadedEventsLeaveTheStore() throws Exception {
        NpsEventStore store = NpsEventStore.getInstance(app);
        store.insertData(404, "{\"EID\":\"e1\"}");
        UploadDataBuilder.buildUploadData(app, 13);
        UploadManager.triggerUpload(app, 13);
        assertTrue(UemTestSupport.await(() -> store.countData(404) == 0));
        assertTrue(PreferenceStore.getInstance(app).getLong("lastQuestTime_point") > 0);
    }
}
