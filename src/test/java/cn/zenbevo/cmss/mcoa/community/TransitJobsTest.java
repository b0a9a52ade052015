package cn.zenbevo.cmss.mcoa.community;

import static cn.zenbevo.cmss.mcoa.work.WorkJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import cn.zenbevo.cmss.cordova.CordovaViewActivity;
import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.main.MainActivity;
import cn.zenbevo.cmss.mcoa.memory.MemoryTransitActivity;
import cn.zenbevo.cmss.mcoa.notice.NewsNoticeTransferActivity;
import cn.zenbevo.cmss.mcoa.work.WorkJobsTest;


import moa.server.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens that sign on to a web page (community, memory, news) and hand it to the H5 screen. */
@RunWith(RobolectricTestRunner.class)
public class TransitJobsTest {
    private static final String COMMUNITY = StubServer.BASE + "/mec-webapp/views/";

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    private MainActivity main;

    @Before
    public void account() throws Exception {
        main = WorkJobsTest.signedIn();
    }

    /** The H5 screen's address once the ticket has come (started from any context of the application). */
    private static String opened() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(await(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(CordovaViewActivity.class.getName(), web.getComponent().getClassName());
        return web.getBundleExtra("subsystemParam").getString("subsystemUrl");
    }

    private static Intent extras(Object... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof Integer) b.putInt((String) kv[i], (Integer) kv[i + 1]);
            else b.putString((String) kv[i], (String) kv[i + 1]);
        }
        return new Intent().putExtras(b);
    }

    @Test
    public void communityNoticeOpensThePageWithATicket() throws Exception {
        Activity transit = Robolectric.buildActivity(CommunityTransitActivity.class,
                extras("id", 5, "title", "消息列表", "url", StubServer.BASE + "/mec-web/views/msg.html")).setup().get();
        assertTrue(transit.isFinishing());
        assertTrue(opened().matches(".*/mec-webapp/views/msg\\.html\\?ticket=ST-\\w+"));
    }

    @Test
    public void easeCodeOpensTheGroupPage() throws Exception {
        Robolectric.buildActivity(EaseTransitActivity.class, extras("title", "群文件", "url", "4&17")).setup();
        assertTrue(opened().startsWith(COMMUNITY + "group_file.html?id=17&ticket=ST-"));
    }

    @Test
    public void communitySettingOpensTheBlackList() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CommunitySettingActivity.startWith(from);
        Activity setting = Robolectric.buildActivity(CommunitySettingActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        setting.findViewById(R.id.view_black_list).performClick();
        assertTrue(opened().startsWith(COMMUNITY + "blackList.html?ticket=ST-"));
    }

    @Test
    public void communityTabLoadsTheHomePageWithATicket() throws Exception {
        cn.zenbevo.cmss.mcoa.Start.tab(main, "工作圈");
        assertTrue(await(() -> main.findViewById(R.id.cordovaWebView) != null
                && shadowOf((WebView) main.findViewById(R.id.cordovaWebView)).getLastLoadedUrl() != null));
        assertTrue(shadowOf((WebView) main.findViewById(R.id.cordovaWebView)).getLastLoadedUrl().startsWith(COMMUNITY + "index.html?ticket=ST-"));
    }

    @Test
    public void memoryAndNewsOpenThePageWithATicket() throws Exception {
        Robolectric.buildActivity(MemoryTransitActivity.class, extras("title", "星河记忆", "url", "http://memory.example/index.html")).setup();
        assertTrue(opened().startsWith("http://memory.example/index.html?ticket=ST-"));
        Robolectric.buildActivity(NewsNoticeTransferActivity.class, extras("title", "新闻", "url", "http://news.example/n/1")).setup();
        assertTrue(opened().startsWith("http://news.example/n/1?ticket=ST-"));
    }
}
