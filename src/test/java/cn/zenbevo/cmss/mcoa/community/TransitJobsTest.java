package cn.zenbevo.cmss.mcoa.community;

import static cn.zenbevo.cmss.mcoa.work.WorkJobsTest.await;
import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ListView;

import cn.zenbevo.cmss.auth.module.AuthModule;
import cn.zenbevo.cmss.cordova.CordovaViewActivity;
import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.main.MainActivity;
import cn.zenbevo.cmss.mcoa.memory.MemoryTransitActivity;
import cn.zenbevo.cmss.mcoa.notice.NewsNoticeTransferActivity;
import cn.zenbevo.cmss.mcoa.setting.SettingActivity;
import cn.zenbevo.cmss.mcoa.work.WorkJobsTest;


import com.easemob.easeui.widget.EaseConversationList;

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

    /** A page's body as the stand-in serves it to the H5 screen (Robolectric's WebView fetches nothing). */
    public static String body(String url) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        try (java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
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

    /** Settings → 社区设置 → 我的黑名单: the page lists the members the user blocked. */
    @Test
    public void communitySettingOpensTheBlackList() throws Exception {
        cn.zenbevo.cmss.mcoa.Start.tab(main, "我");
        main.findViewById(R.id.view_setting).performClick();
        Activity settings = Robolectric.buildActivity(SettingActivity.class, cn.zenbevo.cmss.mcoa.Start.nextStarted(main)).setup().get();
        settings.findViewById(R.id.rl_community).performClick();
        Activity setting = Robolectric.buildActivity(CommunitySettingActivity.class, cn.zenbevo.cmss.mcoa.Start.nextStarted(settings)).setup().get();
        setting.findViewById(R.id.view_black_list).performClick();
        String url = opened();
        assertTrue(url.startsWith(COMMUNITY + "blackList.html?ticket=ST-"));
        assertTrue(body(url).contains("<li>吴刚</li>"));
    }

    /** 会话 → 工作圈: the community's messages page tells who liked the user's posts. */
    @Test
    public void conversationRowOpensTheCommunityMessages() throws Exception {
        cn.zenbevo.cmss.mcoa.Start.tab(main, "会话");
        ListView list = (EaseConversationList) main.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (showsText(list.getChildAt(i), "工作圈")) list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
        }
        String url = cn.zenbevo.cmss.mcoa.Start.nextStarted(main).getBundleExtra("subsystemParam").getString("subsystemUrl");
        assertTrue(url.startsWith(COMMUNITY + "message.html?ticket=ST-"));
        assertTrue(body(url).contains("周敏 赞了你的动态：今晚十点核心交换机割接"));
    }

    /** A ticket that the sign-on didn't issue for the community (made up, or for another service) opens no page. */
    @Test
    public void aForeignTicketIsRefused() throws Exception {
        String other = AuthModule.getInstance().getStIdObservable(StubServer.BASE + "/moap").toBlocking().first();
        for (String ticket : new String[]{"ST-0123456789abcdef", other}) {
            assertTrue(ticket, body(COMMUNITY + "index.html?ticket=" + ticket).contains("票据无效"));
        }
    }

    @Test
    public void communityTabLoadsTheHomePageWithATicket() throws Exception {
        cn.zenbevo.cmss.mcoa.Start.tab(main, "工作圈");
        assertTrue(await(() -> main.findViewById(R.id.cordovaWebView) != null
                && shadowOf((WebView) main.findViewById(R.id.cordovaWebView)).getLastLoadedUrl() != null));
        String url = shadowOf((WebView) main.findViewById(R.id.cordovaWebView)).getLastLoadedUrl();
        assertTrue(url.startsWith(COMMUNITY + "index.html?ticket=ST-"));
        // the user's posts and those of the members he follows (王芳), not those of others (吴刚)
        String home = body(url);
        assertTrue(home, home.contains("今晚十点核心交换机割接") && home.contains("防火墙策略梳理完成") && !home.contains("二手显示器"));
    }

    @Test
    public void memoryAndNewsOpenThePageWithATicket() throws Exception {
        Robolectric.buildActivity(MemoryTransitActivity.class, extras("title", "星河记忆", "url", "http://memory.example/index.html")).setup();
        assertTrue(opened().startsWith("http://memory.example/index.html?ticket=ST-"));
        Robolectric.buildActivity(NewsNoticeTransferActivity.class, extras("title", "新闻", "url", "http://news.example/n/1")).setup();
        assertTrue(opened().startsWith("http://news.example/n/1?ticket=ST-"));
    }
}
