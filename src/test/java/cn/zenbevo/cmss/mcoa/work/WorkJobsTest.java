package cn.zenbevo.cmss.mcoa.work;

import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.zenbevo.cmss.cordova.CordovaViewActivity;
import cn.zenbevo.cmss.lib.utils.permission.PermissionActivity;
import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.Start;
import cn.zenbevo.cmss.mcoa.main.MainActivity;
import cn.zenbevo.cmss.mcoa.work.bean.PendingBean;
import cn.zenbevo.cmss.mcoa.work.bean.PendingMobileInfo;
import cn.zenbevo.cmss.mcoa.work.ui.activity.ToDoActivity;


import com.google.gson.JsonObject;

import moa.server.Stored;
import moa.server.StubServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The work tab of the main screen and the to-do screen it opens, on the server stand-in's data for zhangwei. */
@RunWith(RobolectricTestRunner.class)
public class WorkJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    /**
     * Signed in as zhangwei on the sign-in screen (the program's start, Start), the storage permissions granted as the user
     * did once; returns the main screen.
     */
    public static MainActivity signedIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Start.signIn("zhangwei", "Zw#2026pass");
    }

    private MainActivity main;

    @Before
    public void account() throws Exception {
        main = signedIn();
    }

    /** The main screen's work tab, then its to-do box: the first page of the first kind of to-do. */
    public static Activity openToDo(MainActivity main, int box) throws Exception {
        Start.tab(main, "办公");
        assertTrue(await(() -> main.findViewById(R.id.tv_to_do_count) != null
                && ((TextView) main.findViewById(R.id.tv_to_do_count)).getText().length() > 0));
        main.findViewById(box).performClick();
        Intent next = nextScreen(main);
        assertEquals(ToDoActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ToDoActivity.class, next).setup().get();
    }

    /** Runs the main looper, its clock going on (the screens wait on timers), until the condition holds (20 s at most). */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        return done.getAsBoolean();
    }

    /** The next screen the activity starts, past the permission screen that the app puts first (the permissions are granted). */
    public static Intent afterPermissions(Activity from) throws Exception {
        Intent next = nextScreen(from);
        if (next.getComponent().getClassName().equals(PermissionActivity.class.getName())) {
            Robolectric.buildActivity(PermissionActivity.class, next).setup();
            next = nextScreen(from);
        }
        return next;
    }

    /** The app's next started screen; intents for the system's screens (no component) are passed over and named on failure. */
    static Intent nextScreen(Activity from) throws Exception {
        List<Intent> system = new ArrayList<>();
        boolean started = await(() -> {
            while (shadowOf(from).peekNextStartedActivity() != null && shadowOf(from).peekNextStartedActivity().getComponent() == null) {
                system.add(shadowOf(from).getNextStartedActivity());
            }
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        assertTrue("passed over: " + system, started);
        return shadowOf(from).getNextStartedActivity();
    }

    static ListView list(Activity todo) throws Exception {
        ListView list = todo.findViewById(R.id.lv_to_do);
        assertTrue(await(() -> list.getCount() > 0));
        return list;
    }

    static String title(ListView list, int i) {
        return ((PendingBean) list.getAdapter().getItem(i)).getTittle();
    }

    @Test
    public void workTabShowsTheAppsAndCountsAndOpensTheToDoList() throws Exception {
        Start.tab(main, "办公");
        View root = main.getWindow().getDecorView();
        assertTrue(await(() -> showsText(root, "公文处理") && "14".equals(((TextView) main.findViewById(R.id.tv_to_do_count)).getText().toString())));
        assertTrue(showsText(root, "会议室预订"));
        assertFalse("a Form app is left out", showsText(root, "表单"));
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_to_read_count)).getText().toString());

        tapApp(main, "会议室预订");
        Intent app = afterPermissions(main);
        assertEquals(CordovaViewActivity.class.getName(), app.getComponent().getClassName());
        assertEquals("http://oa.example/meeting/index.html", app.getBundleExtra("subsystemParam").getString("subsystemUrl"));

        main.findViewById(R.id.fl_to_do_content).performClick();
        Activity todo = Robolectric.buildActivity(ToDoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = list(todo);
        assertEquals(10, list.getCount());
        assertEquals("公文待办12", title(list, 0));
        assertEquals("公文待办03", title(list, 9));
    }

    /** Taps the work tab's app of that name (a second after the last tap: see openingAClientToDoSignsOnToItsApp). */
    static void tapApp(MainActivity main, String name) throws Exception {
        ViewGroup apps = main.findViewById(R.id.rv_workcenter);
        Thread.sleep(1000);
        for (int i = 0; i < apps.getChildCount(); i++) {
            if (name.equals(((TextView) apps.getChildAt(i).findViewById(R.id.tv_module_name)).getText().toString())) apps.getChildAt(i).performClick();
        }
    }

    /** Where the app unpacks the pages of 会议室预订 (app 102) when the platform offers them as a package. */
    private static File meetingPages() {
        return new File("/data/data/" + RuntimeEnvironment.getApplication().getPackageName() + "/files/102");
    }

    /** The stand-in's record of 会议室预订 while a case offers it as a package; put back as it was after the case. */
    private JsonObject meeting;

    @After
    public void meetingAsBefore() {
        if (meeting != null) {
            meeting.addProperty("clientType", 2);
            meeting.addProperty("apkHomeUrl", "");
            meeting.addProperty("resourceDowloadPath", "");
        }
    }

    /**
     * The platform offers 会议室预订 as a package of its pages (client type 1) of that version at that address; the user
     * starts the program again (it fetches the work tab's apps at the sign-in), opens the work tab and taps it.
     */
    private MainActivity tapMeetingPackage(String version, String address) throws Exception {
        meeting = Stored.list("workApps", Map.of("appCode", "meeting")).get(0);
        meeting.addProperty("clientType", 1);
        meeting.addProperty("apkHomeUrl", "pages/index.html");
        JsonObject android = new JsonObject();
        android.addProperty("version", version);
        android.addProperty("paths", address);
        JsonObject path = new JsonObject();
        path.add("android", android);
        meeting.addProperty("resourceDowloadPath", path.toString());
        MainActivity main = signedIn();
        Start.tab(main, "办公");
        assertTrue(await(() -> showsText(main.findViewById(R.id.rv_workcenter), "会议室预订")));
        tapApp(main, "会议室预订");
        return main;
    }

    /** The package's pages unpacked (folders made for its files, which it lists without folder entries), then opened. */
    @Test
    public void aPackagedAppIsUnpackedAndOpened() throws Exception {
        deleteAll(meetingPages());   // a fresh install holds none
        MainActivity main = tapMeetingPackage("1", StubServer.BASE + "/h5/download?fileName=meeting.zip");
        Intent app = afterPermissions(main);
        assertEquals(CordovaViewActivity.class.getName(), app.getComponent().getClassName());
        assertEquals("file://" + meetingPages() + "/pages/index.html", app.getBundleExtra("subsystemParam").getString("subsystemUrl"));
        assertTrue(new File(meetingPages(), "pages/index.html").isFile());
    }

    /** A newer version that can't be fetched (its server unreachable) opens the pages unpacked before. */
    @Test
    public void aPackagedAppWhoseNewVersionCannotBeFetchedOpensTheUnpackedPages() throws Exception {
        Intent app = afterPermissions(tapMeetingPackage("1", StubServer.BASE + "/h5/download?fileName=meeting.zip"));
        assertEquals(CordovaViewActivity.class.getName(), app.getComponent().getClassName());
        MainActivity again = tapMeetingPackage("2", "http://127.0.0.1:1/meeting.zip");
        Intent cached = afterPermissions(again);
        assertEquals(CordovaViewActivity.class.getName(), cached.getComponent().getClassName());
        assertEquals("file://" + meetingPages() + "/pages/index.html", cached.getBundleExtra("subsystemParam").getString("subsystemUrl"));
    }

    /** A package the server refuses (an error status) is a failed download: no pages open, and the user is told. */
    @Test
    public void aPackagedAppThatTheServerRefusesSaysTheDownloadFailed() throws Exception {
        MainActivity main = tapMeetingPackage("1", StubServer.BASE + "/h5/download?fileName=none.zip");
        Robolectric.buildActivity(PermissionActivity.class, nextScreen(main)).setup();   // the storage permissions, granted
        assertTrue(await(() -> "文件下载失败".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private static void deleteAll(File file) {
        File[] files = file.listFiles();
        if (files != null) for (File f : files) deleteAll(f);
        file.delete();
    }

    @Test
    public void toDoListPagesSwitchesKindAndTabAndOpensAnItem() throws Exception {
        Activity todo = openToDo(main, R.id.fl_to_do_content);
        ListView list = list(todo);
        list.setSelection(9);
        assertTrue("the last row at the bottom loads page 2", await(() -> list.getCount() == 12));
        assertEquals("公文待办01", title(list, 11));

        list.getChildAt(0).performClick();
        assertEquals("请至PC端处理", ShadowToast.getTextOfLatestToast());

        ViewGroup kinds = todo.findViewById(R.id.stl_pend);
        ((ViewGroup) kinds.getChildAt(0)).getChildAt(1).performClick();
        assertTrue(await(() -> list.getCount() == 1 && "周例会审批".equals(title(list, 0))));

        ((ViewGroup) todo.findViewById(R.id.stl_to_do)).getChildAt(1).performClick();
        assertTrue(await(() -> {
            ListView read = todo.findViewById(R.id.lv_to_do);
            return read != null && read.getCount() == 1 && "关于年会安排的通知".equals(title(read, 0));
        }));
    }

    @Test
    public void openingAClientToDoSignsOnToItsApp() throws Exception {
        Activity todo = openToDo(main, R.id.fl_to_do_content);
        ListView list = list(todo);
        Thread.sleep(1000); // LinkageUtil takes no second tap within a second of the last (another test's)
        list.getChildAt(1).performClick();
        Intent web = afterPermissions(todo);
        assertEquals(CordovaViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getBundleExtra("subsystemParam").getString("subsystemUrl").contains("ticket=ST-"));
        assertEquals("javascript:openDoc('D11')", web.getBundleExtra("subsystemParam").getString("subsystemFunction"));
    }

    @Test
    public void aKindTheServerDoesNotKnowShowsTheFailureMessage() throws Exception {
        PendingMobileInfo old = new PendingMobileInfo();
        old.setPendingName("旧公文");
        old.setPendingType(9);
        ArrayList<PendingMobileInfo> kinds = new ArrayList<>();
        kinds.add(old);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ToDoActivity.gotoToDoActivity(from, new ArrayList<>(), kinds, ToDoActivity.SHOW_TO_DO);
        Activity todo = Robolectric.buildActivity(ToDoActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        assertTrue(await(() -> "加载失败，请检查网络或稍后重试".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, todo.findViewById(R.id.ptr_result_none).getVisibility());
    }
}
