package com.zendarel.uem.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.zenbevo.cmss.mcoa.Start;
import cn.zenbevo.cmss.mcoa.main.MainActivity;

import com.google.gson.JsonObject;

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

    /**
     * From the start: a tap on a bottom tab reaches the collector as a click_event with its label, and the feedback SDK's
     * load event with its values, though its reporter clears its map as soon as it has handed the event on.
     */
    @Test
    public void theAppsOwnEventsReachTheCollector() throws Exception {
        MainActivity main = Start.signIn("zhangwei", "Zw#2026pass");
        Start.tab(main, "通讯录");
        JsonObject[] tab = new JsonObject[1], load = new JsonObject[1];
        for (int i = 0; i < 60 && (tab[0] == null || load[0] == null); i++) {
            Start.idle(0.5);   // the agent uploads its stored events every few seconds
            Thread.sleep(100);
            for (JsonObject e : UemTestSupport.uploadedEvents()) {
                JsonObject values = e.getAsJsonObject("EKV");
                if ("click_event".equals(e.get("EID").getAsString()) && "底部导航按钮-通讯录".equals(values.get("clickName").getAsString())) tab[0] = values;
                if ("feedback_load".equals(e.get("EID").getAsString())) load[0] = values;
            }
        }
        assertEquals("通讯录", tab[0].get("clickContent").getAsString());
        assertEquals("1.0.1", load[0].get("sdk_version").getAsString());
    }
}
